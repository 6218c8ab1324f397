/*
 * Shows one pending order taken from MyApplication.orderInfo and lets the user go on to payment or
 * request a phone call. isOrderCancelled treats an order that is missing from the local
 * OrderMessageDao as cancelled. In that case onResume closes the screen, and payoff shows a toast
 * before closing. onRestart also closes the screen once MyApplication.payStatus is 1. payoff opens
 * OrderDetailActivity with the order's id, date and recycle type, and tel sends a phone request
 * through OrderDetailCallTask when the network is up.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Order;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.CommonUtils;

public class MyOrderDetailActivity extends BaseActivity {

	Order order;
	private Intent intent;
	private String myOrdersFlag;
	private OrderMessageDao dbHelper;

	private TextView orderIdView;
	private TextView reyTimeView;
	private TextView statusView;
	private TextView phoneView;
	private TextView addressView;
	private TextView recycleTypeView;
	private TextView noteView;
	
	/**
	 * Status is always the fixed pending label, not a value from the order. A null or empty house
	 * number becomes an empty string, so address A with house number null shows just A rather than
	 * A followed by the text null.
	 */
	private void bindOrder(Order order) {
		this.orderIdView.setText(order.getOrderId());
		this.reyTimeView.setText(order.getReyTime());
		this.statusView.setText("待处理");
		this.phoneView.setText(order.getPhone());
		String houseNumber = order.getHouseNumber();
		if(TextUtils.isEmpty(houseNumber)) {
			houseNumber = "";
		}
		this.addressView.setText(order.getAddressName() + houseNumber);
		this.recycleTypeView.setText(AppHelper.getRecycleTypeNames(order.getRecycleType()));
		this.noteView.setText(order.getNote());
	}
	
	/**
	 * Reuses one DAO field but opens and closes it on each call; the result is true when hasOrder
	 * finds no row for the order id.
	 */
	private boolean isOrderCancelled() {
		
		if (dbHelper == null) {
			dbHelper = new OrderMessageDao(this);
		}
		dbHelper.openDatabase();
		boolean result = !dbHelper.hasOrder(order.getOrderId());
		dbHelper.close();
        
		return result;
	}

	
	private void initViews() {
		this.orderIdView = (TextView) findViewById(R.id.text_myorder_detail_id);
		this.reyTimeView = (TextView) findViewById(R.id.text_myorder_detail_date);
		this.statusView = (TextView) findViewById(R.id.text_myorder_detail_status);
		this.phoneView = (TextView) findViewById(R.id.text_myorder_detail_phone);
		this.addressView = (TextView) findViewById(R.id.text_myorder_detail_address);
		this.recycleTypeView = (TextView) findViewById(R.id.mywaste_recycle_type);
		this.noteView = (TextView) findViewById(R.id.mywaste_note);
	}
	


	public void back(View view) {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myorder_detail);
		initViews();

		// bindOrder reads this object at once, so MyApplication.orderInfo must be set before this
		// screen starts.
		order = MyApplication.orderInfo;
		intent = this.getIntent();
		myOrdersFlag = intent.getStringExtra("myorders");
		
		bindOrder(order);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {

		super.onRestart();
		
		// Coming back to this screen while payStatus is 1 closes it.
		if(MyApplication.payStatus == 1) {
			finish();
		}
	}


	@Override
	protected void onResume() {

		super.onResume();
		
		// Checked on every resume, so an order removed from the database while another screen was
		// on top closes this one when the user returns.
		if (isOrderCancelled()) {
			finish();
		}
	}
	
	public void payoff(View view) {
		
		if (isOrderCancelled()) {
			Toast.makeText(this, "订单已被用户取消。", Toast.LENGTH_LONG).show();
			finish();
		} else {
			intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("ORDER_TYPE", 1);
			intent.putExtra("RECYCLE_TYPE", order.getRecycleType());
			intent.putExtra("ORDER_ID", order.getOrderId());
			intent.putExtra("ORDER_DATE", order.getReyTime());
			startActivity(intent);
		}
	}
	
	public void tel(View view){
		// The id is read back from the text view and parsed as an int, so a non-numeric displayed
		// id makes parseInt throw NumberFormatException.
		String request = RecycleRequests.buildPhoneUser(
				Integer.parseInt(orderIdView.getText().toString()), 1);
		if(CommonUtils.isNetworkAvailable(this)){
			new OrderDetailCallTask(this, this, true, request, "正在加载,请稍候").execute();
		} else {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_LONG).show();
		}
		
	}
}
