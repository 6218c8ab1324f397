/*
 * Button listener for the pay-password success dialog. It opens SafeCenterActivity and finishes
 * the change activity held by the owning task.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SafeCenterDialogListener implements DialogInterface.OnClickListener
{
	final ChangePayPwdTask task;

	SafeCenterDialogListener(ChangePayPwdTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(task.activity, SafeCenterActivity.class);
		task.activity.startActivity(intent);
		task.activity.finish();
	}

}
