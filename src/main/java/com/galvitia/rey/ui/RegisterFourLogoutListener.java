/*
 * Logout confirmation handler. It wipes the default preferences, calls exit on ExitApplication,
 * resets the user ids and the isReady flag, and then opens LaunchActivity.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.LaunchActivity;
import com.galvitia.rey.MyApplication;

class RegisterFourLogoutListener implements DialogInterface.OnClickListener {

	final RegisterFourActivity activity;
	RegisterFourLogoutListener(RegisterFourActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent exitIntent = new Intent(activity,
				LaunchActivity.class);
		PreferenceManager.getDefaultSharedPreferences(
				activity).edit().clear().commit();

		// Here exit runs before the static fields are reset, and isReady is also cleared, unlike
		// in the step-five handler.
		ExitApplication.getInstance().exit();
		MyApplication.unionId = "";
		MyApplication.openId = "";
		MyApplication.isReady = false;
		activity.startActivity(exitIntent);
	}
}
