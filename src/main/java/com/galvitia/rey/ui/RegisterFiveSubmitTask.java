/*
 * Completes the last registration step. A non-empty reply is parsed as person info, MainActivity
 * is started, and this screen finishes. An empty reply instead calls handleResult with status 0.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvitia.rey.MainActivity;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class RegisterFiveSubmitTask extends AsyncRequestTask {

	final RegisterFiveActivity activity;

	RegisterFiveSubmitTask(RegisterFiveActivity ra, Context context,
			boolean showLoading, String request, String loadingInfo) {
		super(context, showLoading, request, loadingInfo);
		activity = ra;
	}

	@Override
	public void onResponse(String responseString) {
		if (!TextUtils.isEmpty(responseString)) {
			ResponseParser.parsePersonInfo(responseString);
			Intent nextIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(nextIntent);
			activity.finish();
		} else {
			// Status 0 goes to the same handleResult that RegisterFiveCodeTask feeds from
			// readStatus.
			activity.handleResult(0);
		}
	}
	
}
