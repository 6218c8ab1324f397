package com.galvitia.rey.wxapi;

import android.content.DialogInterface;

import com.galvitia.rey.ExitApplication;

final class NetworkErrorOnClickListener implements DialogInterface.OnClickListener {

	NetworkErrorOnClickListener(WxLoginTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		exitApp();
	}

	private void exitApp() {
		ExitApplication.getInstance().exit();
	}

	final WxLoginTask task;
}
