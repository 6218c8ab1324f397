/*
 * Shows a scanned order's id, date, total, balance and shortfall, and completes its payment.
 * onCreate reads the "PAY" bundle, including the CARD_QR that CaptureActivity added. Unless
 * MyApplication.isActive is set, onResume fills the views and starts polling at once when the
 * balance covers the price. confirm chooses between polling and a deposit request for the
 * shortfall through WxPayCallback. Polling runs PayStatusTask on a Timer every second;
 * queryPayStatus sends a payOrder request through PayStatusCallback, and handlePayResult acts on
 * resultCode and reports through resultHandler.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ConfirmPayActivity extends BaseActivity {
	private TextView orderIdView;
	private TextView orderDateView;
	private TextView totalView;
	private TextView balanceView;
	private TextView differenceView;
	private int orderId;
	private String orderDate;
	private String orderPrice;
	ProgressDialog progressDialog;
	private OrderMessageDao orderStore;
	/**
	 * Only showOrderInfo sets this, and only when MyApplication.mainAccount is non-empty; otherwise
	 * it stays false and confirm() requests a payment.
	 */
	private boolean balanceSufficient = false;
	/**
	 * Reset to 0 whenever polling stops.
	 */
	int pollCount = 0;
	/**
	 * Starts at 0, which handlePayResult's default branch reports with its number.
	 */
	int resultCode = 0;
	String resultMessage;
	private String payPassword;
	private String cardQr;
	private Intent resultIntent;
	/**
	 * Set only by showOrderInfo when the balance falls short, and used by requestPayment as the
	 * deposit amount.
	 */
	private String difference;
	/**
	 * There is at most one timer and one task; stopPolling clears both.
	 */
	private Timer pollTimer = null;
	private TimerTask pollTask = null;

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new ConfirmPayHandler(this);

	private void initViews() {
		orderIdView = (TextView) findViewById(R.id.orderIdView);
		orderDateView = (TextView) findViewById(R.id.orderDateView);
		totalView = (TextView) findViewById(R.id.totalView);
		balanceView = (TextView) findViewById(R.id.balanceView);
		differenceView = (TextView) findViewById(R.id.differenceView);
	}

	/**
	 * MyApplication.balance is parsed as the balance and compared with the order price. For
	 * example, a balance of 3.00 and a price of 10.50 gives a difference of "7.50". When the
	 * balance covers the price, difference stays null.
	 */
	private void showOrderInfo() {
		orderIdView.setText(orderId + "");
		orderDateView.setText(orderDate);
		String priceText = new DecimalFormat("0.00").format(Double.valueOf(orderPrice));
		totalView.setText(priceText);
		if (!TextUtils.isEmpty(MyApplication.mainAccount)) {
			double balance = Double.valueOf(MyApplication.balance);
			double price = Double.valueOf(orderPrice);
			if (balance >= price) {
				// When the balance covers the price, the balance line shows the price rather than
				// the full balance. A balance of 20.00 and a price of 10.50 shows 10.50 with a
				// difference of 0.00.
				balanceView.setText(priceText);
				differenceView.setText("0.00");
				balanceSufficient = true;
			} else {
				String balanceText = new DecimalFormat("0.00").format(Double.valueOf(MyApplication.balance));
				balanceView.setText(balanceText);
				difference = new DecimalFormat("0.00").format(price - balance);
				differenceView.setText(difference);
				balanceSufficient = false;
			}
		}
	}

	private void requestPayment() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT).show();
		} else {
			// The shortfall text is converted with CommonUtils.yuanToCents and parsed to an int
			// before the deposit request is built.
			int pay = Integer.valueOf(CommonUtils.yuanToCents(difference));
			String request = RecycleRequests.deposit(pay);
			progressDialog.setMessage("正在申请支付,请稍候");
			// The dialog was made non-cancelable in onCreate, so it stays up until code dismisses
			// it.
			progressDialog.show();
			new WxPayCallback(this, this, false, request, "", pay).execute();
		}
	}

	private void startPolling() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			// Without a network, message 2 is sent and nothing is scheduled.
			resultHandler.sendEmptyMessage(2);
		} else {
			if (pollTimer == null) {
				pollTimer = new Timer();
			}
			// A poll already running is replaced, not doubled.
			if (pollTask != null)
				pollTask.cancel();
			// A cancelled TimerTask cannot be scheduled again, so every start uses a new task.
			pollTask = new PayStatusTask(this);
			if ((pollTimer != null) && (pollTask != null)) {
				// The first run happens immediately, then once every 1000 ms.
				pollTimer.schedule(pollTask, 0, 1000);
			}
		}
	}

	final void stopPolling() {
		pollCount = 0;
		if (pollTimer != null) {
			// A cancelled Timer accepts no new tasks, so it is dropped and startPolling creates
			// another the next time.
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	final void queryPayStatus() {
		// Every status query first sends message 5. It then posts a payOrder request with the same
		// fields CaptureActivity used, but with a final argument of 1 instead of 2.
		resultHandler.sendEmptyMessage(5);
		String data = RecycleRequests.payOrder(orderId, payPassword, orderPrice, cardQr, 1);
		new PayStatusCallback(this, this, false, data, "").execute();
	}

	/**
	 * Every branch dismisses the dialog and stops polling. On success the local order row is
	 * removed, orderCount is incremented, the order count broadcast is sent, the result screen
	 * is opened, and the account and count requests are started before finishing. Failures report
	 * through message 4, and -2 also closes the screen. Any other code, including the initial 0,
	 * is shown with its number.
	 */
	final void handlePayResult() {
		switch (resultCode) {
			case 1:
				resultMessage = "支付成功!";
				resultHandler.sendEmptyMessage(4);
				progressDialog.setMessage("支付成功!");
				progressDialog.dismiss();
				// Polling stops before the order row is deleted and the next screen opens.
				stopPolling();
				orderStore.openDatabase();
				// The local row is keyed by the order id as a string.
				orderStore.deleteOrder(orderId + "");
				orderStore.close();
				MyApplication.orderCount++;
				sendBroadcast(new Intent("com.galvitia.rey.ordernum"));
				resultIntent = new Intent(ConfirmPayActivity.this, MyOrderPayResultActivity.class);
				resultIntent.putExtra("ORDER_ID", orderId);
				resultIntent.putExtra("ORDER_DATE", orderDate);
				resultIntent.putExtra("PRICE", orderPrice);
				startActivity(resultIntent);
				String accountRequest = RecycleRequests.queryAccount();
				String countRequest = RecycleRequests.cycleCount();
				new PayResultCallback(this, this, false, accountRequest, "").execute();
				new ConfirmPayTask(this, this, false, countRequest, "").execute();
				finish();
				break;
			case -1:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "余额不足,请先充值后再进行支付";
				resultHandler.sendEmptyMessage(4);
				break;
			case -2:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "支付密码输入不正确,请重新输入";
				resultHandler.sendEmptyMessage(4);
				finish();
				break;
			case -3:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "申请支付失败，请稍候重试";
				resultHandler.sendEmptyMessage(4);
				break;
			case -4:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "无效用户二维码";
				resultHandler.sendEmptyMessage(4);
				break;
			case -5:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "该订单与用户不匹配";
				resultHandler.sendEmptyMessage(4);
				break;
			case -6:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "该订单已完成";
				resultHandler.sendEmptyMessage(4);
				break;
			case -7:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "回收人员异常";
				resultHandler.sendEmptyMessage(4);
				break;
			default:
				progressDialog.dismiss();
				stopPolling();
				resultMessage = "服务器异常返回,errorCode=" + resultCode;
				resultHandler.sendEmptyMessage(4);
				break;
		}


	}

	public void back(View v) {
		finish();
	}

	public void confirm(View v) {
		// The flag comes from showOrderInfo, so a covered balance polls for the result while a
		// shortfall first requests a deposit.
		if (balanceSufficient) {
			startPolling();
		} else {
			requestPayment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmpay);
		Intent intent = getIntent();
		final Bundle payBundle = intent.getBundleExtra("PAY");
		orderStore = new OrderMessageDao(this);
		orderId = payBundle.getInt("ORDER_ID");
		orderPrice = payBundle.getString("ORDER_PRICE");
		payPassword = payBundle.getString("PAY_P");
		orderDate = payBundle.getString("ORDER_DATE");
		cardQr = payBundle.getString("CARD_QR");
		initViews();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Unlike the dialog in CaptureActivity, this one cannot be cancelled by the user.
			progressDialog.setCancelable(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping polling here ends the timer, so no status task runs after the screen is gone.
		stopPolling();
		progressDialog.dismiss();
		finish();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showOrderInfo();
		// orderPrice and balance must both parse, because they are read again on every resume.
		double balance = Double.valueOf(MyApplication.balance);
		double price = Double.valueOf(orderPrice);
		// CaptureActivity sets isActive to true before opening this screen, and in that case only
		// the dialog is dismissed and the user must press confirm. When it is false, a covered
		// balance starts polling at once and a shortfall sends message 0.
		if (!MyApplication.isActive) {
			if (balance >= price) {
				startPolling();
			} else {
				resultHandler.sendEmptyMessage(0);
			}
		} else {
			progressDialog.dismiss();
		}
	}

}
