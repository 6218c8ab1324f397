/*
 * Button handler for the maintenance alert that LoginTask shows for card status 0. Pressing it
 * finishes the launch screen.
 */
package com.galvitia.rey;

import android.content.DialogInterface;

class MaintenanceDialogListener implements DialogInterface.OnClickListener {

	final LoginTask loginTask;

	MaintenanceDialogListener(LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		loginTask.launchActivity.finish();
	}
}
