/*
 * Button listener for the phone-change success dialog. It calls ExitApplication's exit, then opens
 * LoginActivity and finishes the change activity held by the task.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvitia.rey.ExitApplication;

class ChangePhoneDialogListener implements DialogInterface.OnClickListener
{
	final ChangePhoneTask task;

	ChangePhoneDialogListener(ChangePhoneTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ExitApplication.getInstance().exit();
		Intent intent = new Intent(task.activity, LoginActivity.class);
		task.activity.startActivity(intent);
		task.activity.finish();
	}

}
