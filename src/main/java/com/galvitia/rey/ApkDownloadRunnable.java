package com.galvitia.rey;

import android.os.Bundle;
import android.os.Message;

import com.galvitia.rey.service.UnboundBDJService;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the new APK to dir/bdj.apk, then asks ApkDownloadHandler to install it.
 */
class ApkDownloadRunnable implements Runnable {

	final MainActivity mainActivity;
	private final String apkUrl;
	private final File dir;

	ApkDownloadRunnable(MainActivity mainActivity, String apkUrl, File dir) {
		this.mainActivity = mainActivity;
		this.apkUrl = apkUrl;
		this.dir = dir;
	}

	@Override
	public void run() {
		try {
			UnboundBDJService.download(apkUrl, new File(dir, "bdj.apk"));
			Message msg = mainActivity.updateHandler.obtainMessage(100);
			Bundle data = new Bundle();
			data.putString("FILE_PATH", dir.getAbsolutePath());
			msg.setData(data);
			mainActivity.updateHandler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
