/*
 * Runs the payment screen for one order, passed as the serializable order extra of the host
 * activity's intent. onCreateView shows the order id, name, address and balance, loads a photo
 * already stored under the order id, and requests account data. The confirm and pay buttons stay
 * disabled until updateButtons finds a password, a price, a loaded photo and a positive
 * priceCents. showPhoneConfirm opens a dialog that back cannot close, with its confirm button
 * disabled behind a handler countdown. submitPay sends the payment request, and handleResult maps
 * MyApplication.payStatus to the next step and closes that dialog; price and password survive
 * recreation through the PRICE and PWD state keys.
 */
package com.galvitia.rey.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.ui.CaptureActivity;
import com.galvitia.rey.ui.ConfirmPayActivity;
import com.galvitia.rey.utils.BitmapUtil;
import com.galvitia.rey.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentPayoff extends Fragment {
	private View rootView;
	private TextView balanceView;
	private TextView orderIdView;
	private TextView nameView;
	private TextView addressView;
	private EditText priceInput;
	private EditText passwordInput;
	private Button confirmButton;
	private Button payButton;
	private Button uploadButton;
	private ImageView photoView;

	/**
	 * Set from the intent in onCreateView; if the order extra is missing, the getter calls there
	 * throw a NullPointerException, so the host activity must supply it.
	 */
	CycleOrder2Do order;
	File photoFile;
	private String customerPhone, customerName, customerAddress;
	String orderDateText;
	String cardType;
	String payCode;
	String qrCode;
	String price, password;
	Bundle payExtras;
	int orderId, priceCents;
	private Dialog phoneDialog;

	MessageDialog confirmDialog;
	/**
	 * It also becomes true in onResume whenever photoFile exists on disk, even if loadPhoto has
	 * not run.
	 */
	boolean imageLoaded = false; // 判断图片是否上传
	Intent intent;

	Handler handler = new PayoffHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_payoff, container, false);
		// The soft keyboard starts hidden so that it does not cover the order details when the
		// screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		bindViews();
		intent = getActivity().getIntent();
		order = (CycleOrder2Do) intent.getSerializableExtra("order");

		orderId = order.getORDER_ID();
		customerName = order.getNAME();
		qrCode = order.getQR_CODE();
		// Street and house number are joined with no separator, and SERVER_DAY is read as epoch
		// milliseconds for the date text.
		customerAddress = order.getADRESS() + order.getHOUSE_NUM();
		customerPhone = order.getPHONE();
		orderDateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order
				.getSERVER_DAY()));

		orderIdView.setText(orderId + "");
		nameView.setText(customerName);
		addressView.setText(customerAddress);

		showBalance();

		// The photo path is imageDir + order id + ".jpg". loadPhoto and onResume build the same
		// path and must stay in step with this one.
		String path = AppPaths.imageDir + order.getORDER_ID() + ".jpg";
		photoFile = new File(path);
		if (photoFile.exists()) {
			loadPhoto();
		}
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		fetchPayInfo();
		uploadButton.setOnClickListener(new PayoffTakePhotoListener(this));
		confirmButton.setOnClickListener(new PayoffConfirmListener(this));
		payButton.setOnClickListener(new PayQRcodeListener(this));
		return rootView;
	}

	private void bindViews() {
		balanceView = (TextView) rootView.findViewById(R.id.payoff_balance);
		orderIdView = (TextView) rootView.findViewById(R.id.payoff_orderid);
		nameView = (TextView) rootView.findViewById(R.id.payoff_name);
		addressView = (TextView) rootView.findViewById(R.id.payoff_address);
		priceInput = (EditText) rootView.findViewById(R.id.we_pay_price);

		passwordInput = (EditText) rootView.findViewById(R.id.payoff_password);
		confirmButton = (Button) rootView.findViewById(R.id.pay_confirm);
		payButton = (Button) rootView.findViewById(R.id.payoff_btn);
		uploadButton = (Button) rootView.findViewById(R.id.take_photo);
		photoView = (ImageView) rootView.findViewById(R.id.pic_shortcut);

		priceInput.addTextChangedListener(new PriceTextWatcher(this));
	}

	private void fetchPayInfo() {
		String requestParams = RecycleRequests.queryAccount();
		// Without a network, only a toast is shown; the balance text set earlier by showBalance
		// stays as it was.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			new PayoffLoadCallback(this, getActivity(), true, requestParams, "正在加载,请稍候。")
					.execute();
		} else {
			Toast.makeText(getActivity(), "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/* 显示余额 */
	final void showBalance() {
		balanceView.setText(MyApplication.balance);
	}

	private boolean hasPrice() {
		// A null or empty price counts as missing, but a price of only spaces counts as present.
		return (price != null && !price.equals(""));
	}

	private boolean hasPassword() {
		return (password != null && !password.equals(""));
	}

	private void enableButtons() {
		// Each button is made both clickable and enabled and then recolored; disableButtons
		// reverses all three, so the look and the state stay in step.
		confirmButton.setClickable(true);
		confirmButton.setEnabled(true);
		payButton.setClickable(true);
		payButton.setEnabled(true);
		confirmButton.setBackgroundColor(Color.parseColor("#4cae5b"));
		payButton.setBackgroundColor(Color.parseColor("#4cae5b"));
	}

	private void disableButtons() {
		confirmButton.setClickable(false);
		confirmButton.setEnabled(false);
		payButton.setClickable(false);
		payButton.setEnabled(false);
		confirmButton.setBackgroundColor(Color.parseColor("#999999"));
		payButton.setBackgroundColor(Color.parseColor("#999999"));
	}

	/* 输入价格后激活按钮 */
	final void updateButtons() {
		// All four conditions must hold. priceCents starts at 0, so the buttons stay disabled
		// until it is set positive elsewhere.
		boolean inputValid = hasPassword() 
				&& hasPrice() 
				&& imageLoaded 
				&& priceCents > 0;
		if (inputValid) {
			enableButtons();
		} else {
			disableButtons();
		}
	}

	private void loadPhoto() {
		// The old background is cleared first. The path is rebuilt from the order id in the same
		// way as photoFile, and imageLoaded becomes true in both branches.
		photoView.setBackgroundDrawable(null);
		if (photoFile.exists()) {
			String imageFile = AppPaths.imageDir + order.getORDER_ID() + ".jpg";
			Bitmap bitmap = BitmapUtil.decodeSampledBitmap(imageFile);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			uploadButton.setText("");
			photoView.setBackgroundDrawable(drawable);
		} else {
			photoView.setBackgroundResource(R.drawable.take_photo);
		}
		imageLoaded = true;
	}

	/* 确定支付 */
	final void submitPay() {
		// Sends pay type 2 with the order id, payCode, the price as entered and the order's QR
		// code. When offline, phoneDialog is dismissed, which needs showPhoneConfirm to have
		// created it.
		String confirmParams = RecycleRequests.payOrder(orderId, payCode, price, qrCode, 2);
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			new PayoffSubmitCallback(this, getActivity(), true, confirmParams, "正在加载,请稍候...")
					.execute();
		} else {
			phoneDialog.dismiss();
			Toast.makeText(getActivity(), "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT).show();
		}

	}

	final void handleResult() {
		// Codes 1 and -1 both open ConfirmPayActivity with payExtras. Codes -2 to -7 and -100
		// dismiss the dialog with a toast, and most also show tips; -6 and -100 show only the
		// toast. Any other value matches no case, so the dialog stays open and nothing is shown.
		switch (MyApplication.payStatus) {
		case 1:
		case -1:
			phoneDialog.dismiss();
			MyApplication.isActive = true;
			Intent intent = new Intent(getActivity(), ConfirmPayActivity.class);
			intent.putExtra("PAY", payExtras);
			startActivity(intent);
			break;
		case -2:
			MessageToaster.showPayFailTip(getActivity());
			MessageToaster.showWrongPasswordTip(getActivity());
			dismissWithToast("安全密码输入不正确,请重新输入");
			break;

		case -3:
			MessageToaster.showPayFailTip(getActivity());
			MessageToaster.showPayRequestFailTip(getActivity());
			dismissWithToast("申请支付失败,请稍候重试");
			break;
		case -4:
			MessageToaster.showPayFailTip(getActivity());
			MessageToaster.showInvalidQrTip(getActivity());
			dismissWithToast("无效用户二维码");
			// the order's code is refused: scan the customer's own code with the same "PAY" bundle
			startActivity(new Intent(getActivity(), CaptureActivity.class).putExtra("PAY", payExtras));
			break;
		case -5:
			MessageToaster.showPayFailTip(getActivity());
			MessageToaster.showOrderMismatchTip(getActivity());
			dismissWithToast("该订单与用户不匹配");
			break;
		case -6:
			dismissWithToast("该订单已完成");
			break;
		case -7:
			MessageToaster.showPayFailTip(getActivity());
			MessageToaster.showRecyclerErrorTip(getActivity());
			dismissWithToast("回收人员异常");
			break;
		case -100:
			dismissWithToast("服务器连接失败,请稍候重试");
			break;
		}
	}

	private void dismissWithToast(String message) {
		phoneDialog.dismiss();
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/* 确认预约手机号,确定按钮在倒计时后才可点击 */
	public void showPhoneConfirm() {
		confirmDialog = new MessageDialog(getActivity(), "电话号码确认", "该订单预约手机号为："
				+ customerPhone);
		confirmDialog.setPositiveListener(null);
		confirmDialog.setNegativeButton("取消", new PayoffCancelListener(this));
		confirmDialog.setButtonTexts("确定（3）", "取消");
		// The confirm button is disabled through positiveButton, and its label starts at 3. The
		// first countdown message, what 1001 with arg1 2, reaches the handler one second later.
		confirmDialog.positiveButton.setClickable(false);
		confirmDialog.positiveButton.setEnabled(false);
		confirmDialog.positiveButton.setBackgroundColor(Color.parseColor("#666666"));
		phoneDialog = confirmDialog.create();
		// The dialog is not cancelable, so back cannot dismiss it mid-countdown. phoneDialog is
		// also what submitPay and handleResult dismiss, so those assume this method ran first.
		phoneDialog.setCancelable(false);
		phoneDialog.show();
		Message message = Message.obtain();
		message.what = 1001;
		message.arg1 = 2;
		handler.sendMessageDelayed(message, 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called from onCreate, before onCreateView has built the input views, so on recreation
		// only the fields take the saved values here.
		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle state) {
		if (state != null) {
			// A key absent from the bundle leaves the current field value unchanged.
			if (state.getString("PRICE") != null) {
				price = state.getString("PRICE");
			}
			if (state.getString("PWD") != null) {
				password = state.getString("PWD");
			}
		}
		// the input views only exist once onCreateView has run
		if (price != null && priceInput != null) {
			priceInput.setText(price);
		}
		if (password != null && passwordInput != null) {
			passwordInput.setText(password);
		}
	}

	@Override
	public void onResume() {
		// A photo on disk counts as loaded, and the updateButtons call at the end applies the new
		// state to both buttons.
		if (photoFile != null && photoFile.exists()) {
			imageLoaded = true;
		}
		super.onResume();
		// When AppPaths.photoConfirmed is set, the image is reloaded from the same path.
		if (AppPaths.photoConfirmed) {
			photoFile = new File(AppPaths.imageDir + order.getORDER_ID() + ".jpg");
			if (photoFile.exists()) {
				loadPhoto();
			}
		}
		updateButtons();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-null values are saved, under the same PRICE and PWD keys that restoreState
		// reads.
		if (price != null) {
			outState.putString("PRICE", price);
		}
		if (password != null) {
			outState.putString("PWD", password);
		}
	}
}
