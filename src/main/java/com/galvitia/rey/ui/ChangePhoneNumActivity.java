/*
 * Shows a form for changing the phone number, with buttons to send a code, submit and cancel, each
 * handled by its own listener class. isPhoneValid checks the entered number, and a handler and
 * timer hold the countdown state.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;

import java.util.Timer;
import java.util.regex.Pattern;

public class ChangePhoneNumActivity extends BaseActivity {
	EditText phoneInput;
	EditText codeInput;
	Button sendCodeButton;
	Button submitButton;
	String phoneNumber;
	String smsPhoneNumber;
	/**
	 * The countdown starts at 60 seconds, and remainingSeconds is initialised from it.
	 */
	int countdownSeconds = 60;
	int remainingSeconds = countdownSeconds;
	Timer countdownTimer = new Timer();
	Handler countdownHandler = new ChangePhoneHandler(this);
	

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.edt_phoneNum);
		codeInput = (EditText) findViewById(R.id.edt_verify);
		sendCodeButton = (Button) findViewById(R.id.btn_sendVerifyCode);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	private void initListeners() {
		sendCodeButton.setOnClickListener(new SendSmsClickListener(this));
		submitButton.setOnClickListener(new ChangePhoneSubmitListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new ChangePhoneCancelListener(this));
	}

	final boolean isPhoneValid() {
		// The raw text is stored in phoneNumber even when the check fails.
		phoneNumber = phoneInput.getText().toString();
		if (!TextUtils.isEmpty(phoneNumber) && (phoneNumber.trim().length() != 0)) {
			// matches() needs the whole string to be 1 followed by exactly ten digits. So
			// "10000000000" passes, while a leading space or a twelfth digit fails.
			boolean matched = Pattern.compile("1\\d{10}").matcher(phoneNumber).matches();
			if (!matched) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changephone);
		initViews();
		initListeners();
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onDestroy() {
		// Message 1 goes to countdownHandler before the activity is torn down.
		countdownHandler.sendEmptyMessage(1);
		super.onDestroy();
	}
	
}
