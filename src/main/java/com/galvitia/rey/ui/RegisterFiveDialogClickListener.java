/*
 * Dialog button that logs the user out. It clears the default shared preferences, blanks the ids
 * held in MyApplication, calls exit on ExitApplication and then starts LaunchActivity.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.LaunchActivity;
import com.galvitia.rey.MyApplication;

class RegisterFiveDialogClickListener implements DialogInterface.OnClickListener {

	final RegisterFiveActivity activity;
	
	RegisterFiveDialogClickListener(RegisterFiveActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent exitIntent = new Intent(activity,
				LaunchActivity.class);
		// commit writes synchronously, so the preferences are already empty when the next screen
		// reads them.
		PreferenceManager.getDefaultSharedPreferences(
				activity).edit().clear().commit();
		MyApplication.unionId = "";
		MyApplication.openId = "";
		ExitApplication.getInstance().exit();
		activity.startActivity(exitIntent);
	}

}
