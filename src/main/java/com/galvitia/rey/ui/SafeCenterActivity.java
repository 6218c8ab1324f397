/*
 * Security settings screen with two rows, pay password and phone. Each row opens
 * AuthenticationActivity with a CHANGE_TYPE extra that tells which setting is being changed. A
 * back view gets its own listener.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvitia.rey.BaseActivity;

public class SafeCenterActivity extends BaseActivity implements
		View.OnClickListener {
	
	private RelativeLayout payPwdLayout;
	private RelativeLayout phoneLayout;

	private void bindViews() {
		this.payPwdLayout = ((RelativeLayout)findViewById(2131296413));
		this.phoneLayout = ((RelativeLayout)findViewById(2131296415));
	}

	private void setListeners() {
		this.payPwdLayout.setOnClickListener(this);
		this.phoneLayout.setOnClickListener(this);
		// Unlike the two rows, the back view is handled by SafeCenterBackListener rather than this
		// activity's onClick.
		findViewById(2131296412).setOnClickListener(new SafeCenterBackListener(this));
	}
	
	public void onClick(View view) {
		// The pay password row sends CHANGE_TYPE 1 and the phone row sends 2. A view id matching
		// neither still starts AuthenticationActivity, but without the extra.
		Intent intent = new Intent();
		intent.setClass(this, AuthenticationActivity.class);
		switch (view.getId()) {
		case 2131296413:
			intent.putExtra("CHANGE_TYPE", 1);
			break;
		case 2131296415:
			intent.putExtra("CHANGE_TYPE", 2);
		}
		startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(2130903072);
		super.onCreate(savedInstanceState);
		// bindViews must run before setListeners, because setListeners dereferences the fields
		// that bindViews fills.
		bindViews();
		setListeners();
	}
}
