/*
 * Confirm-button handler for WXEntryActivity.showServerError; it closes only that activity, which
 * leaves the WeChat callback screen.
 */
package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private final WXEntryActivity activity;

	FinishOnClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
