/*
 * Retry button on AccessTokenTask's bad-network dialog. It starts a fresh task with the activity's
 * saved authUrl, since an AsyncTask instance can execute only once.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

final class RetryTokenOnClickListener implements DialogInterface.OnClickListener {

	RetryTokenOnClickListener(AccessTokenTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AccessTokenTask(task.activity).execute(task.activity.authUrl);
	}

	final AccessTokenTask task;
}
