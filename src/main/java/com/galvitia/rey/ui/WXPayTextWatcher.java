/*
 * Hands each finished edit of the amount field to PriceTextWatcher.limitAmount, which works on the
 * Editable itself; the other two callbacks do nothing.
 */
package com.galvitia.rey.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.galvitia.rey.ui.fragment.PriceTextWatcher;

// Limits the top-up amount with the pay screen's price rules
class WXPayTextWatcher implements TextWatcher {

	final WXPayActivity activity;
	WXPayTextWatcher(WXPayActivity activity){
		this.activity=activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// afterTextChanged is the callback where the Editable may be changed, and any change made
		// there fires this watcher again, so limitAmount has to leave already valid text as it is.
		PriceTextWatcher.limitAmount(s);
	}

}
