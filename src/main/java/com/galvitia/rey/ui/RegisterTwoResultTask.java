/*
 * Handles the ID check reply. An empty reply shows a connection error toast, a body containing
 * "STS":"0", moves on through goToNextStep, and anything else shows an already-registered toast.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.utils.AsyncRequestTask;

class RegisterTwoResultTask extends AsyncRequestTask {

	final RegisterTwoActivity activity;
	RegisterTwoResultTask(RegisterTwoActivity activity, Context context, boolean isShowDialog, String params, String loadingMessage ){
		super(context, isShowDialog, params, loadingMessage);
		this.activity=activity;
	}

	@Override
	public void onResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(activity, "服务器连接异常,请稍候重试",
					Toast.LENGTH_LONG).show();

		} else {
			// This is a plain substring match: the quoting must be exact and a comma must follow.
			if (response.contains("\"STS\":\"0\",")) {
				activity.goToNextStep();
			} else {
				Toast.makeText(activity, "该身份证已经注册,请不要重复提交",
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
