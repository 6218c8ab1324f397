/*
 * Shows the result of a paid order and records it. onCreate reads ORDER_ID, ORDER_DATE and PRICE
 * from the intent and starts UnboundBDJService with CODE 3 and the order id. It also starts
 * PayResultSaveTask with the cycleCount request, fills the result fields and sets the order state
 * to 1 in OrderMessageDao. Leaving by the back button or the back control finishes this screen and
 * then starts MainActivity.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.service.UnboundBDJService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyOrderPayResultActivity extends BaseActivity {
	
	private int orderId;
	private String orderDate;
	private String price;

	private TextView orderIdView;
	private TextView dateView;
	private TextView statusView;
	private TextView priceView;
	private TextView payTimeView;
	
	/**
	 * Formats epoch milliseconds with a fixed pattern instead of a locale-based one, hence the
	 * lint suppression; for example, 0 ms gives 1970-01-01 00:00:00 on a UTC device.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(Long date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return df.format(new Date(date));
	}

	private void updateOrderStatus() {
		OrderMessageDao orderDao = new OrderMessageDao(this);
		orderDao.openDatabase();
		// State 1 is written for orderId; with no ORDER_ID extra, orderId is 0 and the state is
		// written for id 0.
		orderDao.setOrderState(orderId, 1);
		orderDao.close();
	}
	
	private void initViews() {
		this.orderIdView = (TextView) findViewById(R.id.text_myorder_payresult_id);
		this.dateView = (TextView) findViewById(R.id.text_myorder_payresult_date);
		this.statusView = (TextView) findViewById(R.id.text_myorder_payresult_status);
		this.priceView = (TextView) findViewById(R.id.text_myorder_payresult_price);
		this.payTimeView = (TextView) findViewById(R.id.text_myorder_payresult_time);
	}
	
	private void showPayResult() {

		this.orderIdView.setText(orderId + "");
		this.dateView.setText(orderDate);
		this.statusView.setText("已完成");
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// PRICE is parsed as a double and shown with exactly two decimals, so 12.5 becomes 12.50
		// and 3 becomes 3.00.
		String realPrice = decimalFormat.format(Double.valueOf(price));
		this.priceView.setText(realPrice);
		// The pay time shown is the moment this screen is built, not a time taken from the
		// payment.
		this.payTimeView.setText(formatTime(System.currentTimeMillis()));
	}
	
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes this activity first and MainActivity is then started, so
		// back lands on the main screen rather than the previous one.
		super.onBackPressed();

		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MyApplication.isActive = true;

		setContentView(R.layout.activity_myorder_payresult);

		Intent intent = this.getIntent();

		// Defaults to 0 when the extra is missing.
		this.orderId = intent.getIntExtra("ORDER_ID", 0);
		this.orderDate = intent.getStringExtra("ORDER_DATE");
		this.price = intent.getStringExtra("PRICE");
		
		Intent userIntent = new Intent(this, UnboundBDJService.class);
		userIntent.putExtra("CODE", 3);
		userIntent.putExtra("order_id", orderId);
		startService(userIntent);
		new PayResultSaveTask(this, this, false, RecycleRequests.cycleCount(), "").execute();
		
		initViews();
		
		showPayResult();

		updateOrderStatus();
	}
}
