/*
 * Cancel-button handler for AccessTokenTask's authorization-failed dialog; it exits the app
 * through ExitApplication and never reads the stored task.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

import com.galvitia.rey.ExitApplication;

class ExitNegativeListener implements DialogInterface.OnClickListener {

	final AccessTokenTask task;

	ExitNegativeListener(AccessTokenTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		exitApp();
	}

	private void exitApp() {
		ExitApplication.getInstance().exit();
	}

}
