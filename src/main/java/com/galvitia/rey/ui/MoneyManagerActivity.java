/*
 * Shows the account balance, total income and withdrawn amount stored as strings on MyApplication,
 * and routes three buttons to the detail, pay and withdraw screens. onCreate binds the views and,
 * when online, starts MoneyManagerLoadTask with the account query. onResume calls refreshBalance,
 * which copies the shared MyApplication values into the text fields. The task's result can only
 * arrive on the main thread after onResume returns, so the first draw shows values already stored,
 * or 0.00.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.CommonUtils;


public class MoneyManagerActivity extends BaseActivity implements View.OnClickListener {

	private TextView balanceView;
	private TextView incomeView; //累计收入
	private TextView withdrawnView;  //已提现
	private TextView accountDetailView;
	private Button withdrawButton;
	private Button wxPayButton;

	private void initViews() {
		this.balanceView = (TextView) findViewById(R.id.text_my_account_remain);
		incomeView = (TextView)findViewById(R.id.text_my_account_income);
		withdrawnView = (TextView)findViewById(R.id.text_my_account_withdrawn);
		
		
		this.accountDetailView = (TextView) findViewById(R.id.textbtn_account_detail);;
		
		this.withdrawButton = (Button) findViewById(R.id.btn_withdraw);

		this.wxPayButton = (Button) findViewById(R.id.btn_wx_pay);
		
		this.accountDetailView.setOnClickListener(this);
		this.withdrawButton.setOnClickListener(this);
		this.wxPayButton.setOnClickListener(this);

		// The back control gets its own listener class instead of this activity's onClick, so it
		// never reaches the switch below.
		findViewById(R.id.layout_back_btn).setOnClickListener(
				new MoneyManagerBackListener(this));
	}

	/**
	 * The request is built even when offline. When offline only a toast appears, and the
	 * fields keep what refreshBalance last wrote.
	 */
	private void fetchAccountInfo() {
		String request = RecycleRequests.queryAccount();
		if(CommonUtils.isNetworkAvailable(this)){
			new MoneyManagerLoadTask(this, this, true, request).execute();
			
		} else {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT).show();
		}
	}

	public void refreshBalance() {
		// All three values depend on balance alone. If it is empty, every field shows 0.00 even
		// when the other two values are set.
		if(!TextUtils.isEmpty(MyApplication.balance)) {
			this.balanceView.setText(MyApplication.balance); //账号余额
			this.incomeView.setText(MyApplication.mainAccount); //累计收入
			this.withdrawnView.setText(MyApplication.rewardAccount); //已提现
		} else {
			this.balanceView.setText("0.00");
			this.incomeView.setText("0.00");
			this.withdrawnView.setText("0.00");
		}
	}
	
	@Override
	public void onClick(View view) {

		// The intent starts with no target; each case sets its class, and startActivity runs after
		// the switch for the clicked view.
		Intent intent = new Intent();
		
		switch (view.getId()) {
			case R.id.textbtn_account_detail:
				intent.setClass(this, AccountDetailActivity.class);
				break;
				
			case R.id.btn_wx_pay:
				intent.setClass(this, WXPayActivity.class);
				break;
				
			case R.id.btn_withdraw:
				intent.setClass(this, WithDrawActivity.class);
				break;
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The layout used is activity_withdraw, and initViews looks up IDs inside it, so the
		// layout and those IDs must stay in step.
		setContentView(R.layout.activity_withdraw);
		initViews();

		fetchAccountInfo();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Runs on every return to this screen, including from the withdraw or pay screens, so
		// values changed in MyApplication meanwhile appear without a new fetch.
		refreshBalance();
	}

}
