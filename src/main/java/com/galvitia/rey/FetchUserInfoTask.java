/*
 * Second request of the launch chain, started by LoginTask for card status 5 and sent with
 * profileParams. On success it queues OpenMainTask with the infoParams that LoginTask stored on
 * LaunchActivity.
 */
package com.galvitia.rey;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * Second step: a non-empty reply parses person info and starts OpenMainTask; an empty one offers
 * retry 2.
 */
class FetchUserInfoTask extends AsyncRequestTask {

	final LaunchActivity launchActivity;

	public FetchUserInfoTask(LaunchActivity launchActivity, Context context,
			boolean loading, String requestParams, String loadMessage) {
		super(context, loading, requestParams, loadMessage);
		this.launchActivity = launchActivity;
	}

	@Override
	public void onResult(final String responseText) {
		// A null or empty reply counts as a failure, and RetryDialogListener resends this same
		// request for code 2.
		if (!TextUtils.isEmpty(responseText)) {
			ResponseParser.parsePersonInfo(responseText);
			new OpenMainTask(launchActivity, context, true,
					launchActivity.infoParams, "正在获取个人信息.").execute();
		} else {
			launchActivity.showRetryDialog(2);
		}
	}
}
