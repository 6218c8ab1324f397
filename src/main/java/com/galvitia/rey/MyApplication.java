/*
 * Process-wide state and startup. Static fields hold session data that the launch tasks and
 * screens read and write directly, such as ids, coordinates, card status, and the person, order
 * and message objects. onCreate loads screen metrics, the retype word list, the WeChat API, saved
 * ids and status from default prefs, a Baidu location client and JPush.
 */
package com.galvitia.rey;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.galvitia.rey.entity.Msg;
import com.galvitia.rey.entity.Order;
import com.galvitia.rey.entity.Person;
import com.galvitia.rey.entity.RegisterSubmit;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends Application {

	public static String rewardAccount, idCardNumber, mainAccount, prepayId,
			depositAmount, balance, unionId, openId, latitude, longitude,
			cardFrontPath, cardBackPath, errorMessage, nickName;
	public static String[] retypeWords;
	public static int payStatus, onlineStatus, secondDayCount, smsCode, cardStatus, registerStatus,
			thirdDayCount, fourthDayCount, orderCount, wRcyId, firstDayCount;
	public static boolean isForeground = false, isRunning = false,
			isReady = false, isOnline, menuOpened;
	public static RegisterSubmit registerSubmit;
	public static Order orderInfo;
	public static Msg messageInfo;
	public static Person personInfo;
	public static DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Volatile, so a write on one thread is seen by reads on other threads.
	 */
	public static volatile boolean isActive = true;
	public static IWXAPI wxApi;
	private File mapFile;
	public LocationClient locationClient = null;
	public AppLocationListener locationListener = new AppLocationListener(this);
	public SharedPreferences prefs;
	public static long serverTime;

	static {
		// These defaults exist before onCreate runs, and onCreate then replaces latitude and
		// longitude with the LAN and LON prefs.
		registerSubmit = new RegisterSubmit();
		orderCount = 0;
		orderInfo = new Order();
		messageInfo = new Msg();
		personInfo = new Person();
		menuOpened = false;
		latitude = "";
		longitude = "";
	}

	// Reads a '-'-separated word list either from the assets or from the cached map file
	public void loadRetypeWords(String assetName, boolean fromAssets) {
		InputStream inputStream = null;
		try {
			if (fromAssets) {
				inputStream = getAssets().open(assetName);
			} else {
				inputStream = new FileInputStream(mapFile);
			}
			// The buffer is sized by available() and filled by a single read.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			String allWord = new String(buffer, "UTF-8");
			// split drops trailing empty strings, so "a-b-" gives two words, while "a--b" keeps an
			// empty middle word.
			String[] wordList = allWord.split("-");
			int len = wordList.length;
			retypeWords = new String[len];
			for (int i = 0; i < len; i++) {
				retypeWords[i] = wordList[i];
			}
		} catch (IOException e) {
			// Any I/O failure becomes an unchecked exception, and when thrown from onCreate it
			// stops application startup.
			throw new RuntimeException(e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		displayMetrics = getResources().getDisplayMetrics();
		// Once REC_MAP.tmp exists in the files directory, it is read instead of the bundled
		// retype.txt asset.
		mapFile = new File(getApplicationContext().getFilesDir()
				.getAbsoluteFile(), "REC_MAP.tmp");
		loadRetypeWords("retype.txt", !mapFile.exists());
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		unionId = prefs.getString("UNION_ID", "");
		openId = prefs.getString("OPEN_ID", "");
		wRcyId = prefs.getInt("W_RCY_ID", 0);
		// 1001 is the fallback when no CARD_STATUS pref is saved. LoginTask has no case for it and
		// offers a retry.
		cardStatus = prefs.getInt("CARD_STATUS", 1001);
		errorMessage = prefs.getString("ERROR", "");
		latitude = prefs.getString("LAN", "0");
		longitude = prefs.getString("LON", "0");
		// Only creates the client and registers the listener; no start call is made here.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		// A JPush setup failure is printed and does not stop startup.
		try {
			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
