package com.galvitia.rey.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.RlmsClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One-off jobs chosen by the int extra CODE, each run off the main thread; the service stops when
 * they are done. 1: fetch the splash image from pref SANPIN_URI into files/SANPIN.tmp and keep the
 * URI as SANPIN_CODE. 2: report extra UNION_ID offline. 3: after order extra order_id is paid,
 * clear that order's notification. 4: on going on duty, start the location client.
 */
public class UnboundBDJService extends IntentService {

	public UnboundBDJService() {
		super("UnboundBDJService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		switch (intent.getIntExtra("CODE", 0)) {
		case 1:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String uri = prefs.getString("SANPIN_URI", "");
			if (!TextUtils.isEmpty(uri)) {
				try {
					download(uri, new File(getFilesDir(), "SANPIN.tmp"));
					prefs.edit().putString("SANPIN_CODE", uri).commit();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			new RlmsClient().sendRequest("SEND", RecycleRequests.buildStatus(2, intent.getStringExtra("UNION_ID")));
			break;
		case 3:
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(intent
					.getIntExtra("order_id", 0));
			break;
		case 4:
			((MyApplication) getApplication()).locationClient.start();
			break;
		}
	}

	/**
	 * Saves the body of an HTTP GET to file; a failed download leaves no file behind.
	 */
	public static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			done = true;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
			if (!done) {
				file.delete();
			}
		}
	}
}
