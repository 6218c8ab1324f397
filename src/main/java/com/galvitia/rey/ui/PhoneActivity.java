/*
 * Dialog-style screen for calling the customer of a pending order and setting the order's state.
 * initData loads the order named by the intent's ORDER_ID through OrderMessageDao, and initState
 * checks the radio button that matches the order's local state. The call button leads to tel,
 * which checks the network, sets dialing, records the call time, swaps the call button for the
 * state choices and starts PhoneCallTask. While dialing is true, both the exit button and the back
 * key do nothing.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.CommonUtils;

/**
 * 电话回调页面
 */
public class PhoneActivity extends Activity {

	private LinearLayout telLayout;
	private RadioGroup stateGroup;

	/**
	 * While true, exit and onBackPressed ignore the user.
	 */
	boolean dialing;
	com.galvitia.rey.database.OrderMessageDao orderDb;
	int orderId;
	CycleOrder2Do order;

	private void initData() {
		orderDb = new OrderMessageDao(this);
		// Defaults to 0 when the extra is missing.
		orderId = getIntent().getIntExtra("ORDER_ID", 0);
		// The database is opened only around each access and closed right after it.
		orderDb.openDatabase();
		order = orderDb.getPendingOrder(orderId);
		orderDb.close();
	}

	// 标记已经操作过呼叫
	private void markCalled(int orderId) {
		orderDb.openDatabase();
		orderDb.setOrderPhoneTime(orderId, System.currentTimeMillis());
		orderDb.close();

		// After a call attempt the call button is hidden and the state choices are shown.
		telLayout.setVisibility(View.GONE);
		findViewById(R.id.states).setVisibility(View.VISIBLE);
	}

	/** 初始化控件 */
	private void initViews() {
		telLayout = (LinearLayout) findViewById(R.id.tel_btn);
		stateGroup = (RadioGroup) findViewById(R.id.order_state_group);

		telLayout.setOnClickListener(new PhoneCallClickListener(this));
	}

	/** 初始化状态 */
	private void initState() {
		((RadioButton) stateGroup.getChildAt(order.getLocalState())).setChecked(true);
		// The local state is used directly as the child index, so state 2 checks the third button.
		// The listener is attached after that check, so the initial selection does not reach
		// PhoneCheckedListener.
		stateGroup.setOnCheckedChangeListener(new PhoneCheckedListener(this));
	}

	/**
	 * 点击“返回”时触发<br>
	 * 
	 * 不在拨打电话时才可以触发
	 */
	public void exit(View v) {
		if (!dialing) {
			finish();
		}
	}

	/**
	 * 点击back键触发
	 * 
	 * 不在拨打电话时才可以触发
	 */
	@Override
	public void onBackPressed() {
		if (!dialing) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_orderwait_dialog);

		initData();// 初始化数据
		initViews();// 初始化界面
		initState();// 初始化状态
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 发起电话 */
	@SuppressLint("SimpleDateFormat")
	public void tel() {

		int orderId = order.getORDER_ID();

		// Built from the loaded order's id rather than the orderId field read from the intent.
		String req = RecycleRequests.buildPhoneUser(orderId, 2);

		// With no network the method returns before dialing is set, so the user can still go back.
		if (!CommonUtils.checkNet(this)) {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_LONG).show();
			return;
		}

		// 拨打电话中，不能返回
		dialing = true;

		// 标记已经拨打过
		markCalled(orderId);

		// Runs with an empty progress message.
		new PhoneCallTask(PhoneActivity.this, PhoneActivity.this, false,
				req, "").execute();
	}
}
