/*
 * Records the option chosen for an order. The index of the checked radio button within its group
 * is written to the local order database. A tip for that index is shown, and the screen closes.
 */
package com.galvitia.rey.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.galvitia.rey.net.MessageToaster;

/**
 * 修改意见的单选按钮监听器
 *
 */
class PhoneCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final PhoneActivity activity;

	PhoneCheckedListener(PhoneActivity ra) {
		activity = ra;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 保存选中项的序号
		activity.orderDb.openDatabase();
		View rb = activity.findViewById(checkedId);
		// The index is the button's position among the group's children, so the third child gives
		// 2.
		int index = group.indexOfChild(rb);
		activity.orderDb.setOrderLocalState(activity.orderId, index);
		activity.orderDb.close();
		// 显示提示
		MessageToaster.showTipByCode(activity, index);
		activity.finish();
	}

}
