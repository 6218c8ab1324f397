/*
 * Shows the details of one CycleOrder2Do passed as the "DEL_ORDER" extra: its order id, server
 * time, name and address. A back button closes the screen.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.entity.CycleOrder2Do;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DelOrderActivity extends BaseActivity {
	private TextView orderIdView;
	private TextView serverTimeView;
	private TextView nameView;
	private TextView addressView;

	private void initViews() {
		orderIdView = (TextView) findViewById(R.id.delorder_cycle_num);
		serverTimeView = (TextView) findViewById(R.id.delorder_change_date);
		nameView = (TextView) findViewById(R.id.delorder_user);
		addressView = (TextView) findViewById(R.id.delorder_address);
	}

	@SuppressLint("SimpleDateFormat")
	private void showOrderDetails() {
		Intent intent = getIntent();
		// The extra must be present, since its fields are read without a null check.
		CycleOrder2Do order = (CycleOrder2Do) intent.getSerializableExtra("DEL_ORDER");
		orderIdView.setText(order.getORDER_ID() + "");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The server day is passed to Date as milliseconds since the epoch and is formatted in the
		// device's default time zone.
		serverTimeView.setText(simpleDateFormat.format(new Date(order.getSERVER_DAY())));
		final String name = order.getNAME();
		String address = "";
		String houseNum = "";
		// Empty or null address parts become empty strings, so the joined text never contains
		// "null". An address "Main St" and house number "12" show as "Main St12", with no
		// separator.
		if (!TextUtils.isEmpty(order.getADRESS())) {
			address = order.getADRESS();
		}
		if (!TextUtils.isEmpty(order.getHOUSE_NUM())) {
			houseNum = order.getHOUSE_NUM();
		}
		// A null name is shown as empty text.
		nameView.setText(name == null ? "" : name);
		addressView.setText(address + houseNum);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are bound and filled before super.onCreate runs.
		setContentView(R.layout.activity_delorder);
		initViews();
		showOrderDetails();
		super.onCreate(savedInstanceState);
	}

}
