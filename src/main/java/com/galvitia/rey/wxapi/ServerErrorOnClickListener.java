/*
 * Confirm-button handler for WxLoginTask's alert on an unrecognised server reply (card status -3);
 * it finishes WXEntryActivity only.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

final class ServerErrorOnClickListener implements DialogInterface.OnClickListener {

	ServerErrorOnClickListener(WxLoginTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}

	final WxLoginTask task;
}
