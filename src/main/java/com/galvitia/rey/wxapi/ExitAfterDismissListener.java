/*
 * Cancel-button handler for AccessTokenTask's bad-network dialog. It dismisses the loading dialog
 * the task left on screen, then exits the whole app through ExitApplication.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.utils.LoadingDialog;

final class ExitAfterDismissListener implements DialogInterface.OnClickListener {

	ExitAfterDismissListener(AccessTokenTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoadingDialog.dismiss();
		exitApp();
	}

	private void exitApp() {
		ExitApplication.getInstance().exit();
	}

	final AccessTokenTask task;
}
