/*
 * Handles the server's reply to the registration submit. It parses the reply into
 * MyApplication.registerStatus and closes the progress dialog. Status 1 opens RegisterFourActivity
 * and finishes this screen; any other status shows a failure toast.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class RegisterThreeResultTask extends AsyncRequestTask {

	final RegisterThreeActivity activity;
	
	RegisterThreeResultTask(RegisterThreeActivity activity, Context context, boolean isShowDialog, String params, String loadingMessage) {
		super(context, isShowDialog, params, loadingMessage);
		this.activity=activity;
	}

	@Override
	public void onResponse(String response) {
		// The status is read from a static field, so parsing must come before the check.
		ResponseParser.parseRegisterStatus(response);
		activity.removeProgressDialog();
		if (MyApplication.registerStatus == 1) {
			activity.intent = new Intent(activity,
					RegisterFourActivity.class);
			activity.startActivity(activity.intent);
			activity.finish();
		} else {
			Toast.makeText(activity, "注册失败,请稍后重试", Toast.LENGTH_LONG)
					.show();
		}
	}
}
