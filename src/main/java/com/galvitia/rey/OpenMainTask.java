/*
 * Third request of the launch chain, sent with LaunchActivity.infoParams. FetchUserInfoTask queues
 * it, or RetryDialogListener resends it for code 3.
 */
package com.galvitia.rey;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * Last step: parses the cycle count, opens MainActivity and closes the splash; an empty reply offers
 * retry 3.
 */
class OpenMainTask extends AsyncRequestTask {

	final LaunchActivity launchActivity;

	public OpenMainTask(LaunchActivity launchActivity, Context context,
			boolean loading, String requestParams, String loadMessage) {
		super(context, loading, requestParams, loadMessage);
		this.launchActivity = launchActivity;
	}

	@Override
	public void onResult(final String responseText) {
		// A null or empty reply counts as a failure.
		if (TextUtils.isEmpty(responseText)) {
			launchActivity.showRetryDialog(3);
		} else {
			// Parsing runs before MainActivity is started.
			ResponseParser.parseCycleCount(responseText);
			Intent intent = new Intent(launchActivity,
					MainActivity.class);
			launchActivity.startActivity(intent);
			// Finishing here takes the splash screen off the back stack.
			launchActivity.finish();
		}
	}
}
