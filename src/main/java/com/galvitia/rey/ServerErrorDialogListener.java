/*
 * Button handler for the server-error alert that LoginTask shows for card status -3. Pressing it
 * finishes the launch screen.
 */
package com.galvitia.rey;

import android.content.DialogInterface;

class ServerErrorDialogListener implements DialogInterface.OnClickListener {

	final LoginTask loginTask;

	ServerErrorDialogListener(LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		loginTask.launchActivity.finish();
	}
}
