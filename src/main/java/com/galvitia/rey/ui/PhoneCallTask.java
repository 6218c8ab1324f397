/*
 * When the call request completes, clears the activity's dialing flag, finishes the activity and
 * places a direct call to the order's PHONE number.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 拨打电话的后台异步任务
 *
 */
class PhoneCallTask extends AsyncRequestTask {

	final PhoneActivity activity;

	PhoneCallTask(PhoneActivity ra, Context context, boolean showLoading, String requestJson,
			String message) {
		super(context, showLoading, requestJson, message);
		activity = ra;
	}

	@Override
	public void onResponse(String responseString) {
		activity.dialing = false;
		// finish only schedules the activity to close, so the lines below can still start the call
		// intent from it.
		activity.finish();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ activity.order.getPHONE()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

}
