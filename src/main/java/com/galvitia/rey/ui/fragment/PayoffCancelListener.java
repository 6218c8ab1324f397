/*
 * Dialog cancel handler: removes pending what-1001 messages from the fragment's handler, which
 * stops the countdown PayoffHandler schedules there, then dismisses the dialog.
 */
package com.galvitia.rey.ui.fragment;

import android.content.DialogInterface;

class PayoffCancelListener implements DialogInterface.OnClickListener{

	final FragmentPayoff fragment;
	
	PayoffCancelListener(FragmentPayoff f) {
		super();
		this.fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.handler.removeMessages(1001);
		dialog.dismiss();
	}

}
