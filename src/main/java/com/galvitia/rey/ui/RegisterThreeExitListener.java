/*
 * Dialog button that only calls exit on ExitApplication; unlike the logout handlers, it keeps the
 * preferences and user ids.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;

import com.galvitia.rey.ExitApplication;

class RegisterThreeExitListener implements DialogInterface.OnClickListener {

	final RegisterThreeActivity activity;
	RegisterThreeExitListener(RegisterThreeActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ExitApplication.getInstance().exit();
	}

}
