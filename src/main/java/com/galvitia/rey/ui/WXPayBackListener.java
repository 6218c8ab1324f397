/*
 * Back button that only finishes WXPayActivity.
 */
package com.galvitia.rey.ui;

import android.view.View;

class WXPayBackListener implements View.OnClickListener {

	final WXPayActivity activity;
	WXPayBackListener(WXPayActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
