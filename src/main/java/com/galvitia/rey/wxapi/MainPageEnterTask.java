/*
 * Runs after WxLoginTask sees card status 5. It sends the person-info-and-area request, parses the
 * reply, then chains MainEntryTask for the cycle count. An empty reply stops the chain with
 * WXEntryActivity's server error dialog.
 */
package com.galvitia.rey.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

final class MainPageEnterTask extends AsyncRequestTask {

	final WxLoginTask loginTask;

	MainPageEnterTask(WxLoginTask loginTask, Context context,
			boolean showLoading, String data, String progressMessage) {

		super(context, showLoading, data, progressMessage);
		this.loginTask = loginTask;
	}

	@Override
	public void onResult(String resultData) {
		if (TextUtils.isEmpty(resultData)) {
			loginTask.activity.showServerError();
		} else {
			ResponseParser.parsePersonInfo(resultData);
			new MainEntryTask(loginTask.activity, context, true, RecycleRequests.cycleCount(),
					"正在进入主页.").execute();
		}
	}
}
