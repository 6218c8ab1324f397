/*
 * On a click, shows the customer call tip first and then has PhoneActivity run its tel method.
 */
package com.galvitia.rey.ui;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

/**
 *  拨打电话按钮的点击事件
 *
 */
class PhoneCallClickListener implements View.OnClickListener {

	final PhoneActivity activity;

	PhoneCallClickListener(PhoneActivity ra) {
		activity = ra;
	}

	@Override
	public void onClick(View v) {
		// 显示提示
		MessageToaster.showCallCustomerTip(activity);
		activity.tel();

	}

}
