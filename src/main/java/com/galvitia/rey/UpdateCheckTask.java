package com.galvitia.rey;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.AsyncRequestTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Handles the PCY_UPDATE reply {"REC_VERSION":"..", "REC_MAP":"word-word-..",
 * "SOFT_RVM_VERSION":"..", "APK_URL":"http://.."}. A REC_VERSION other than the stored one (default
 * "1") with a REC_MAP writes files/REC_MAP.tmp (read by MyApplication.loadRetypeWords at the next
 * start) and then the REC_VERSION pref. A SOFT_RVM_VERSION other than this app's version name with
 * an APK_URL downloads bdj.apk for ApkDownloadHandler. Anything else does nothing.
 */
class UpdateCheckTask extends AsyncRequestTask {

	final MainActivity mainActivity;

	UpdateCheckTask(MainActivity mainActivity, Context context, boolean loading,
			String requestParams, String loadMessage) {
		super(context, loading, requestParams, loadMessage);
		this.mainActivity = mainActivity;
	}

	@Override
	public void onResponse(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
			String recVersion = json.optString("REC_VERSION");
			String recMap = json.optString("REC_MAP");
			if (!TextUtils.isEmpty(recVersion) && !TextUtils.isEmpty(recMap)
					&& !recVersion.equals(prefs.getString("REC_VERSION", "1"))) {
				FileOutputStream out = mainActivity.openFileOutput("REC_MAP.tmp",
						Context.MODE_PRIVATE);
				out.write(recMap.getBytes("UTF-8"));
				out.close();
				prefs.edit().putString("REC_VERSION", recVersion).commit();
			}
			String softVersion = json.optString("SOFT_RVM_VERSION");
			String apkUrl = json.optString("APK_URL");
			if (!TextUtils.isEmpty(softVersion) && !TextUtils.isEmpty(apkUrl)
					&& !softVersion.equals(AppHelper.getVersionName(mainActivity))) {
				File dir = mainActivity.getExternalFilesDir(null);
				if (dir == null) {
					dir = mainActivity.getFilesDir();
				}
				new Thread(new ApkDownloadRunnable(mainActivity, apkUrl, dir)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
