/*
 * On the dialog button, calls the activity's openWeChat and then ExitApplication's exit, in that
 * order.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;

import com.galvitia.rey.ExitApplication;

class RegisterExitListener implements
		DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterExitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        activity.openWeChat();
		ExitApplication.getInstance().exit();
	}
}
