/*
 * Phone-number step of registration. getyanzhengma checks the typed number, greys the send button
 * and starts RegisterSmsTask to request an SMS code. next compares the typed code with
 * MyApplication.smsCode and, on a match, stores the number and opens RegisterTwoActivity. A
 * countdown shown on the send button runs through handler, RegisterRunnable and tickCountdown,
 * counting down from 60 and then enabling the button again. onCreate also clears the saved union
 * and open ids and records the current uid for the registration.
 */
package com.galvitia.rey.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.CommonUtils;

import java.util.Timer;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

	// 布局
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private TextView agreementText;

	// 内容
	private String code;
	/**
	 * Last number typed; getyanzhengma and next read it fresh each time.
	 */
	String phone;

	// 定时
	int countdown = 60;
	/**
	 * Cancelled and set to null when the countdown ends or the screen closes, and created again in
	 * getyanzhengma before a new code request.
	 */
	Timer timer = new Timer();
	Handler handler = new RegisterHandler(this);

	// 开始验证码倒计时
	private void startCountdown() {
		// The first tick is posted 100 ms later through handler; later ticks are scheduled from
		// RegisterRunnable.
		handler.postDelayed(new RegisterRunnable(this), 100);
	}

	// 已经使用过一次的手机号码
	String initialPhone;

	/**
	 * prefs is the private "register" file holding PHONE_NO and the uid, separate from the default
	 * preferences in defaultPrefs.
	 */
	private SharedPreferences prefs;
	private SharedPreferences defaultPrefs;

	// 确认弹框
	final void showConfirmDialog() {
		// The two buttons get RegisterCancelListener and RegisterExitListener, and
		// setCancelable(false) forces the user to pick one of them.
		MessageDialog dialog = new MessageDialog(this, "温馨提示",
				getString(R.string.register_account_dialog_msg));
		dialog.setPositiveListener(new RegisterCancelListener(this));
		dialog.setNegativeButton("取消", new RegisterExitListener(this));

		dialog.setCancelable(false);
		dialog.setMessageStyle(18, Gravity.LEFT);
		dialog.setButtonTexts("我是的", "我不是");
		dialog.create();
		dialog.show();
	}

	// 打开微信
	final void openWeChat() {
		Intent weChatIntent = new Intent();
		// Launches a fixed package and launcher activity; if it is not installed, startActivity
		// throws and the exception is only logged.
		ComponentName cn = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		weChatIntent.setAction(Intent.ACTION_MAIN);
		weChatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		weChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		weChatIntent.setComponent(cn);
		try {
			startActivity(weChatIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化控件 */
	private void initViews() {

		phoneInput = (EditText) findViewById(R.id.edit_text1);
		codeInput = (EditText) findViewById(R.id.edit_text2);
		sendCodeButton = (Button) findViewById(R.id.send_code_btn);

		agreementText = (TextView) findViewById(R.id.protocol);
	}

	// 验证码倒计时
	final void tickCountdown() {
		// Each call lowers countdown by one, so starting from 60 the button reads "重新发送(59)". On
		// reaching 0 the count resets to 60 and the button is restored.
		countdown--;
		if (countdown == 0) {
			// 显示按钮
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
			countdown = 60;

			sendCodeButton.setText(getResources().getString(
					R.string.resent_verification_code));
			// Restores white text and the blue background and makes the button clickable again,
			// undoing the grey set in getyanzhengma.
			sendCodeButton.setTextColor(Color.WHITE);
			sendCodeButton.setBackgroundColor(Color.rgb(70, 156, 255));
			sendCodeButton.setClickable(true);
		} else {
			// 不显示按钮，显示定时器
			sendCodeButton.setText("重新发送(" + countdown + ")");

			sendCodeButton.setTextColor(Color.rgb(125, 134, 136));
		}
	}

	public void back(View v) {
		// Stops the countdown and resets it before leaving.
		if (timer != null) {
			timer.cancel();
			timer = null;
			countdown = 60;
		}
		this.finish();
	}

	public void getyanzhengma(View v) {
		phone = phoneInput.getText().toString();
		// Input made only of spaces counts as empty.
		if ((phone == null) || (phone.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请输入手机号码",
					Toast.LENGTH_SHORT).show();
		} else {
			// When initialPhone is set, it pins the number: any other number is refused here and
			// in next before any request is sent.
			if ((initialPhone != null) && (!phone.equals(initialPhone))) {
				Toast.makeText(this,
						"与初始手机号码不一致，请重新输入！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			boolean moblieCorrect = CommonUtils.isMobileNumber(phone);

			// The network is checked before the format result is used, so an offline user sees the
			// network message even for a malformed number.
			if (!CommonUtils.checkNet(this)) {
				Toast.makeText(this, "网络连接不可用,请检查网络连接后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				if (moblieCorrect) {
					// The timer is null after a finished countdown, so a new one is created here.
					if (timer == null)
						timer = new Timer();
					sendCodeButton.setBackgroundColor(Color.rgb(212, 213, 211));
					// The button stays disabled until tickCountdown reaches 0.
					sendCodeButton.setClickable(false);

					new RegisterSmsTask(RegisterActivity.this, this, true,
							RecycleRequests.phoneVerify(phone), "正在加载，请稍候。").execute();
				} else {
					Toast.makeText(this, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	Intent nextIntent;

	public void next(View v) {
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		if ((phone == null) || (phone.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请输入手机号码",
					Toast.LENGTH_SHORT).show();
		} else {
			boolean moblieCorrect = CommonUtils.isMobileNumber(phone);
			if (!moblieCorrect) {
				Toast.makeText(this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			} else {
				if ((code == null) || (code.replace(" ", "").equals(""))) {
					Toast.makeText(this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
				} else {
					if ((initialPhone != null) && (!phone.equals(initialPhone))) {
						Toast.makeText(
								this,
								"与初始手机号码不一致，请重新输入！",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// An smsCode of -1 marks a number that is already registered, and the code
					// comparison is skipped.
					if (-1 == MyApplication.smsCode) {
						Toast.makeText(this, "该手机号已经注册,请不要重复提交",
								Toast.LENGTH_SHORT)
								.show();
					} else if (code.equals(MyApplication.smsCode + ""))// 验证码正确
					{
						// On a match, for example smsCode 123456 and typed "123456", the number is
						// stored on the registration data and in the "register" prefs before
						// moving on.
						MyApplication.registerSubmit.setPhoneNum(phone);
						
						prefs.edit().putString("PHONE_NO", phone).commit();

						nextIntent = new Intent(RegisterActivity.this,
								RegisterTwoActivity.class);
						startActivity(nextIntent);
					} else {
						Toast.makeText(this, "验证码不正确请重新输入",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		// 初始化控件
		initViews();

		// 开始验证码倒计时
		this.startCountdown();

		// This flow uses two preference files: "register" holds PHONE_NO and the int uid, and the
		// default file gets UNION_ID and OPEN_ID cleared to empty strings.
		prefs = getSharedPreferences("register", MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		defaultPrefs.edit().putString("UNION_ID", "").putString("OPEN_ID", "").commit();
		// 设置注册用户的uid
		MyApplication.registerSubmit.setUid(MyApplication.wRcyId);
		// 将uid保存到本地
		prefs.edit().putInt("UNION_ID", MyApplication.wRcyId).commit();
		// 设置用户隐私协议为点击事件
		String agreementStr = getResources().getString(
				R.string.register_privacy_policy);

		// Shows the privacy text underlined, and RegisterAgreementListener handles taps on it.
		agreementText.setText(Html.fromHtml("<u>" + agreementStr + "</u>"));

		agreementText.setOnClickListener(new RegisterAgreementListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the countdown and clears MyApplication.unionId and openId when the screen is
		// destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
			countdown = 60;
		}
		MyApplication.unionId = "";
		MyApplication.openId = "";
		this.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Once MyApplication.isReady is true, coming back to this screen closes it.
		if (MyApplication.isReady) {
			finish();
		}
	}
}
