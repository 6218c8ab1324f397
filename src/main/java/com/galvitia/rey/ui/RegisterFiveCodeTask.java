/*
 * Reads the status from the verification code reply with ResponseParser.readStatus and hands it to
 * the activity's handleResult. There is no empty-reply check first.
 */
package com.galvitia.rey.ui;

import android.content.Context;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class RegisterFiveCodeTask extends AsyncRequestTask {

	final RegisterFiveActivity activity;

	RegisterFiveCodeTask(RegisterFiveActivity ra, Context context,
			boolean showLoading, String request, String loadingInfo) {
		super(context, showLoading, request, loadingInfo);
		activity = ra;
	}

	@Override
	public void onResponse(String responseString) {
		int status = ResponseParser.readStatus(responseString);
		activity.handleResult(status);

	}

}
