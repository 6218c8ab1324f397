/*
 * Positive button of LaunchActivity's retry dialog. The retry code picks which launch request to
 * send again, reusing the parameter strings stored on LaunchActivity.
 */
package com.galvitia.rey;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

	final LaunchActivity launchActivity;
	private final int retryCode;

	RetryDialogListener(LaunchActivity launchActivity, int retryCode) {
		this.launchActivity = launchActivity;
		this.retryCode = retryCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Codes other than 1, 2 and 3 send nothing.
		switch (retryCode) {
		case 1:
			new LoginTask(launchActivity, launchActivity, true,
					launchActivity.loginParams, "正在登录,请稍候").execute();
			break;
		case 2:
			new FetchUserInfoTask(launchActivity, launchActivity, true,
					launchActivity.profileParams, "正在获取个人信息").execute();
			break;
		case 3:
			new OpenMainTask(launchActivity, launchActivity, true, launchActivity.infoParams,
					"正在获取个人信息.").execute();
			break;
		}
	}
}
