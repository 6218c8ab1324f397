/*
 * Button handler for WxLoginTask's blacklist alert; clicking it finishes only the task's
 * WXEntryActivity.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

final class BlacklistOnClickListener implements DialogInterface.OnClickListener {

	BlacklistOnClickListener(WxLoginTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}

	final WxLoginTask task;
}
