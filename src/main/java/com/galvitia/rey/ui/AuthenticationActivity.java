/*
 * Identity-number entry screen. initViews reads the CHANGE_TYPE extra (-100 when it is absent) and
 * wires the confirm and cancel buttons to their listeners, and validateId accepts input by length
 * alone.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;

public class AuthenticationActivity extends BaseActivity {
	EditText idInput;
	Button confirmButton;
	private Button cancelButton;
	int changeType;

	private void initViews() {
		changeType = getIntent().getIntExtra("CHANGE_TYPE", -100);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(new AuthSubmitClickListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new AuthCancelClickListener(this));
		idInput = (EditText) findViewById(R.id.txt_id);
	}

	/**
	 * Checks length only, not characters: empty input or, say, 16 characters shows a toast and
	 * returns false, while any 15- or 18-character text returns true.
	 */
	final boolean validateId() {
		String id = idInput.getText().toString();
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(this, "身份证不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		int l = id.length();
		if (15 == l || 18 == l) {
			return true;
		}
		Toast.makeText(this, "请检查您的输入，身份证号必须为15位或18位。", Toast.LENGTH_LONG).show();
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.authentication_fragment);
		// findViewById in initViews needs the layout set on the line above.
		initViews();
		super.onCreate(savedInstanceState);
	}

}
