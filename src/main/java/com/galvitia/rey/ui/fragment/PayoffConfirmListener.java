/*
 * Click handler that only asks the payoff fragment to show its phone confirmation step.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

class PayoffConfirmListener implements View.OnClickListener {

	final FragmentPayoff fragment;
	
	PayoffConfirmListener(FragmentPayoff f) {
		super();
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.showPhoneConfirm();
	}

}
