/*
 * Signs the user out from the registration error dialog. It clears the default shared preferences
 * and empties the static unionId and openId. It then calls ExitApplication's exit and starts
 * LaunchActivity.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.LaunchActivity;
import com.galvitia.rey.MyApplication;

class RegisterErrorExitListener implements DialogInterface.OnClickListener {
    final RegisterErrorActivity activity;
    RegisterErrorExitListener(RegisterErrorActivity ra) {
        activity = ra;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent nextIntent = new Intent(activity, LaunchActivity.class);
        // commit writes synchronously, so the cleared preferences are saved before the exit and
        // the relaunch.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        MyApplication.unionId = "";
        MyApplication.openId = "";
        ExitApplication.getInstance().exit();
        activity.startActivity(nextIntent);
    }
}
