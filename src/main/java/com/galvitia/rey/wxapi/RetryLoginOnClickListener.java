/*
 * Retry button on WxLoginTask's bad-network dialog. A new WxLoginTask is built because an
 * AsyncTask instance can execute only once.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

final class RetryLoginOnClickListener implements
		DialogInterface.OnClickListener {

	RetryLoginOnClickListener(WxLoginTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new WxLoginTask(task.activity).execute();
	}

	final WxLoginTask task;
}
