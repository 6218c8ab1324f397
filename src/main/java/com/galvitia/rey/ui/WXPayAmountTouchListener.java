package com.galvitia.rey.ui;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

class WXPayAmountTouchListener implements View.OnTouchListener {

	final WXPayActivity activity;
	WXPayAmountTouchListener(WXPayActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// An empty amount gets the default again; an amount typed in stays.
		if (activity.passwordInput.length() == 0)
			activity.passwordInput.setText("500");
		Editable etable = activity.passwordInput.getText();
		activity.passwordInput.setSelection(etable.length());
		return false;
	}

}
