/*
 * Cancel handler for LaunchActivity's retry dialog. It finishes every activity registered with
 * ExitApplication, not only the launch screen.
 */
package com.galvitia.rey;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener {

	final LaunchActivity launchActivity;
	
	ExitAppDialogListener(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ExitApplication.getInstance().exit();
	}
}
