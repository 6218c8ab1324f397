/*
 * Button handler for the blacklist alert that LoginTask shows for card status -1. Pressing it
 * finishes the task's LaunchActivity.
 */
package com.galvitia.rey;

import android.content.DialogInterface;

class BlacklistDialogListener implements DialogInterface.OnClickListener {

	final LoginTask loginTask;

	BlacklistDialogListener(LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		loginTask.launchActivity.finish();
	}
}
