/*
 * Dialog button listener that holds a login screen reference but does nothing when clicked.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	NoOpClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
