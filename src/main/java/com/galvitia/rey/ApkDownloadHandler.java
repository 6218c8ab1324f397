/*
 * Passes finished-download messages to MainActivity. A message whose what is 100 carries a folder
 * path under FILE_PATH, and that path goes to installApk.
 */
package com.galvitia.rey;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ApkDownloadHandler extends Handler{

	final MainActivity mainActivity;
	
	ApkDownloadHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			Bundle data = msg.getData();
			String apkFilePath = data.getString("FILE_PATH");
			mainActivity.installApk(apkFilePath);
		}
	}
}
