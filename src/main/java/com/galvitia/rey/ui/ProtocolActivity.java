/*
 * Shows the protocol layout, and back closes the screen.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.view.View;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;

/**
 * 协议页面
 * 
 */
public class ProtocolActivity extends BaseActivity {
	
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		
	}
}
