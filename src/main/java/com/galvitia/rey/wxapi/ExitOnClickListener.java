/*
 * Confirm-button handler for AccessTokenTask's no-network dialog; pressing it exits the app
 * through ExitApplication instead of closing just the activity.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

import com.galvitia.rey.ExitApplication;

final class ExitOnClickListener implements DialogInterface.OnClickListener {

	ExitOnClickListener(AccessTokenTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		exitApp();
	}

	private void exitApp() {
		ExitApplication.getInstance().exit();
	}

	final AccessTokenTask task;
}
