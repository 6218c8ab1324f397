/*
 * Posted to the UI thread from WxLoginTask.login to swap the loading message while the background
 * login runs.
 */
package com.galvitia.rey.wxapi;

import com.galvitia.rey.utils.LoadingDialog;

final class LoginProgressRunnable implements Runnable {

	LoginProgressRunnable(WxLoginTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LoadingDialog.dismiss();
		LoadingDialog.show("正在登录,请稍候", task.activity);
	}

	final WxLoginTask task;
}
