/*
 * Last step of the login chain, started by MainPageEnterTask. It sends the cycle-count request
 * through AsyncRequestTask, and on a non-empty reply parses it, opens MainActivity and finishes
 * the WeChat callback activity.
 */
package com.galvitia.rey.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvitia.rey.MainActivity;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

@SuppressWarnings("deprecation")
final class MainEntryTask extends AsyncRequestTask {
	final WXEntryActivity activity;

	public MainEntryTask(WXEntryActivity activity, Context context,
			boolean showLoading, String data, String progressMessage) {
		super(context, showLoading, data, progressMessage);
		this.activity = activity;
	}

	@Override
	public void onResult(String resultData) {
		// An empty reply, whatever its cause, shows the server error dialog and the chain stops
		// here.
		if (TextUtils.isEmpty(resultData)) {
			activity.showServerError();
		} else {
			ResponseParser.parseCycleCount(resultData);
			Intent mainPageIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(mainPageIntent);
			activity.finish();
		}
	}
}
