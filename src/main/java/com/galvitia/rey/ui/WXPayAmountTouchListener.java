package com.galvitia.rey.ui;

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
		if (activity.amountInput.length() == 0)
			activity.amountInput.setText("500");
		activity.amountInput.setSelection(activity.amountInput.getText().length());
		return false;
	}

}
