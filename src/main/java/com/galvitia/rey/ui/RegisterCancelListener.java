/*
 * Dialog click listener for the register screen that takes no action when pressed.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;

class RegisterCancelListener implements
		DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
