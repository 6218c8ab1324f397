/*
 * Shows a security-password form whose confirm and cancel buttons each get their own listener
 * class, while validatePassword checks the entered text.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;

public class ChangePayPwdActivity extends BaseActivity {
	EditText passwordInput;
	Button confirmButton;

	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.editText_payPwd);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new ChangePayPwdSubmitListener(this));
		findViewById(R.id.btn_payPwd_cancel).setOnClickListener(new ChangePayPwdCancelListener(this));
	}

	/**
	 * The input is trimmed first, and empty text and lengths outside 6 to 20 get separate toasts.
	 * For example, "  abc123  " passes as six characters.
	 */
	final boolean validatePassword() {
		String pwd = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入安全密码", Toast.LENGTH_LONG).show();
			return false;
		} else if ((pwd.length() >= 6) && (pwd.length() <= 20)) {
			return true;
		} else {
			Toast.makeText(this, "请输入6~20位密码", Toast.LENGTH_LONG).show();
			return false;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the views are bound before super.onCreate runs.
		setContentView(R.layout.activity_changepaypwd);
		initViews();
		super.onCreate(savedInstanceState);
	}
}
