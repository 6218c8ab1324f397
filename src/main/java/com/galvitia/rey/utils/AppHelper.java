package com.galvitia.rey.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.RlmsClient;
import com.galvitia.rey.service.BdjService;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.Set;

public class AppHelper {

	// The key of the pay QR (PayQRcodeActivity encrypts with it).
	private static final String QR_KEY = "PLACEHOLDER_KEY";

	private static AppHelper instance;
	private static PowerManager.WakeLock wakeLock;
	// When isFastClick, isWithin10Seconds and isWithin3Minutes last let something through.
	private static long lastClick, last10Seconds, last3Minutes;

	public static synchronized AppHelper getInstance() {
		if (instance == null) {
			instance = new AppHelper();
		}
		return instance;
	}

	// The push tags as a JSON array, as they are kept in the "tags" preference.
	public String joinSet(Set<String> set) {
		return new Gson().toJson(set);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	// Also the database version, so never below 1.
	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 1 : Math.max(1, info.versionCode);
	}

	// Keeps the CPU running while the courier is on duty; taken once per process.
	public static synchronized void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "bdjrey:online");
			wakeLock.acquire();
		}
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	// True for a tap within a second of the last one that went through.
	public static synchronized boolean isFastClick() {
		long time = now();
		if (time - lastClick < 1000) {
			return true;
		}
		lastClick = time;
		return false;
	}

	// True while less than 10 s have passed since the last call that returned false.
	public static synchronized boolean isWithin10Seconds() {
		long time = now();
		if (time - last10Seconds < 10 * 1000) {
			return true;
		}
		last10Seconds = time;
		return false;
	}

	// True while less than 3 minutes have passed since the last call that returned false.
	public static synchronized boolean isWithin3Minutes() {
		long time = now();
		if (time - last3Minutes < 3 * 60 * 1000) {
			return true;
		}
		last3Minutes = time;
		return false;
	}

	// Starts the on-duty service again when the courier is online and the system killed it.
	public static void restartServiceIfKilled(Context context) {
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ONLINE", false)) {
			return;
		}
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (BdjService.class.getName().equals(service.service.getClassName())) {
				return;
			}
		}
		context.startService(new Intent(context, BdjService.class));
	}

	/**
	 * Posts the courier's location (RCY_POST, STS 1 = on duty) with the push that triggered it.
	 * Blocks on the socket: PushNotifier calls it on its own thread once a heartbeat is due
	 * (online, none in the last 10 s).
	 */
	public static void sendLocation(Context context, int trigger) {
		String request = RecycleRequests.postStatus(MyApplication.longitude,
				MyApplication.latitude, 1, trigger);
		new RlmsClient().sendRequest("SEND", request);
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	// Android 3.0 to 4.1, where WebView adds the searchBoxJavaBridge_ interface itself.
	public static boolean isOldAndroidVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * The names of the recycle types in text like "1,3" (1-based indexes into retypeWords, as
	 * RECYCLE_TYPE is sent), joined by ",".
	 */
	public static String getRecycleTypeNames(String recycleType) {
		if (TextUtils.isEmpty(recycleType)) {
			return "";
		}
		StringBuilder names = new StringBuilder();
		for (String type : recycleType.split(",")) {
			try {
				int index = Integer.parseInt(type.trim()) - 1;
				if (index >= 0 && index < MyApplication.retypeWords.length) {
					if (names.length() > 0) {
						names.append(",");
					}
					names.append(MyApplication.retypeWords[index]);
				}
			} catch (NumberFormatException e) {
				// not a type number
			}
		}
		return names.toString();
	}

	// The text of a pay QR that PayQRcodeActivity made; null if it isn't one.
	public static String decryptString(String text) {
		return CryptoUtils.decryptWithKey(QR_KEY.getBytes(), text);
	}
}
