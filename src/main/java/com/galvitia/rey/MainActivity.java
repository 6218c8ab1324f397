/*
 * Main screen with a sliding menu: FragmentMain fills the content and FragmentLeft fills the menu.
 * onCreate clears the stored order list, sets up the menu and its listeners, adds both fragments,
 * starts UpdateCheckTask and loads the saved coordinates into MyApplication. onStop writes the
 * coordinates back. ApkDownloadHandler routes a finished download to installApk. onDestroy tells
 * UnboundBDJService to go offline when the session was online.
 */
package com.galvitia.rey;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ab.view.slidingmenu.SlidingFragmentActivity;
import com.ab.view.slidingmenu.SlidingMenu;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.fragment.FragmentLeft;
import com.galvitia.rey.ui.fragment.FragmentMain;
import com.galvitia.rey.utils.AppHelper;

import java.io.File;

public class MainActivity extends SlidingFragmentActivity {

	IntentFilter filter = null;
	private Fragment mainFragment, leftFragment;
	/**
	 * Static, so it refers to the menu of the most recently created MainActivity.
	 */
	public static SlidingMenu slidingMenu;
	private FragmentManager fragmentManager;
	private SharedPreferences prefs;
	private int menuState = 0, retryCount = 0;
	private NotificationManager notificationManager;
	private OrderMessageDao orderDb;

	/**
	 * Created while this activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	Handler updateHandler = new ApkDownloadHandler(this);

	/**
	 * filePath names a folder that must hold bdj.apk. If that file is missing, nothing happens. If
	 * it exists, an ACTION_VIEW intent with the package-archive type hands it to the system
	 * installer and this screen finishes.
	 */
	final void installApk(String filePath) {
		File apkFile = new File(filePath, "bdj.apk");
		if (apkFile.exists()) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			startActivity(installIntent);
			finish();
		}
	}

	private void sendCheckTimeBroadcast() {
		Intent intent = new Intent("com.galvitia.rey.checktime");
		sendBroadcast(intent);
	}

	/**
	 * Looks up the tag that onCreate used. The fragment is replaced only when the manager has no
	 * fragment under that tag, so each menu open does not add another transaction.
	 */
	final void showLeftFragment() {
		Fragment fg = fragmentManager.findFragmentByTag("fragmentLeft");
		if (fg == null) {
			if (null == leftFragment) {
				leftFragment = new FragmentLeft();
			}
			fragmentManager.beginTransaction()
					.replace(R.id.main_fragmentLeft, leftFragment, "fragmentLeft")
					.commit();
		}
	}

	/**
	 * Only an online session sends CODE 2 and the union id to UnboundBDJService. The flag and the
	 * ONLINE pref are cleared in every case.
	 */
	private void stopOnlineService() {
		if (MyApplication.isOnline) {
			Intent onlineIntent = new Intent(this, UnboundBDJService.class);
			onlineIntent.putExtra("CODE", 2);
			onlineIntent.putExtra("UNION_ID", MyApplication.unionId);
			startService(onlineIntent);
		}
		MyApplication.isOnline = false;
		prefs.edit().putBoolean("ONLINE", false).commit();
	}

	/**
	 * An empty REC_VERSION pref is sent as "1", together with the installed version name.
	 */
	public void checkUpdate() {
		String curVersion = AppHelper.getVersionName(this), recVersion = prefs
				.getString("REC_VERSION", "");
		if (TextUtils.isEmpty(recVersion)) {
			recVersion = "1";
		}
		new UpdateCheckTask(this, this, false, RecycleRequests.checkUpdate(curVersion, recVersion), "").execute();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first. Otherwise the task moves to the background and this
		// activity is not finished.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			moveTaskToBack(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragments are added anew below, so saved ones are not restored beside them.
		super.onCreate(null);
		ExitApplication.getInstance().addActivity(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppHelper.acquireWakeLock(this);
		orderDb = new OrderMessageDao(this);
		// The stored order list is emptied each time this screen is created.
		orderDb.openDatabase();
		orderDb.clearOrderList();
		orderDb.close();

		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		leftFragment = new FragmentLeft();
		mainFragment = new FragmentMain();
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.fragment_left);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(0);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow_drawable);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setOnOpenListener(new MenuOpenListener(this));
		slidingMenu.setOnClosedListener(new MenuClosedListener(this));
		setContentView(R.layout.main);
		slidingMenu.setMenu(R.layout.fragment_left);
		slidingMenu.setSecondaryMenu(R.layout.fragment_right);
		fragmentManager = getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.add(R.id.main_container, mainFragment, "fragmentMain")
				.commit();
		fragmentManager
				.beginTransaction()
				.add(R.id.main_fragmentLeft, leftFragment, "fragmentLeft")
				.commit();
		checkUpdate();
		// Reads the LAN and LON keys that onStop writes. A missing key gives an empty string here,
		// unlike the "0" default in MyApplication.onCreate.
		MyApplication.latitude = prefs.getString("LAN", "");
		MyApplication.longitude = prefs.getString("LON", "");
		sendCheckTimeBroadcast();
	}

	@Override
	protected void onDestroy() {
		stopOnlineService();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// FLAG 1 taps FragmentMain's give-up button in code. Any exception, such as a null view
		// before the fragment has one, is swallowed.
		int flag = intent.getIntExtra("FLAG", 0);
		if (flag == 1) {
			try {
				mainFragment.getView().findViewById(R.id.btn_main_giveup)
						.performClick();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPause() {
		// isForeground is cleared before the superclass pause and set after resume, so it is false
		// whenever this screen is not resumed.
		MyApplication.isForeground = false;
		super.onPause();
		try {
			com.a.a.b_2.a(this);
			JPushInterface.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.isForeground = true;
		try {
			com.a.a.b_2.b(this);
			JPushInterface.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves only when both coordinates are non-empty, so an empty pair never overwrites the
		// stored one.
		if (!TextUtils.isEmpty(MyApplication.latitude)
				&& !TextUtils.isEmpty(MyApplication.longitude)) {
			prefs.edit()
					.putString("LAN", MyApplication.latitude)
					.putString("LON", MyApplication.longitude).commit();
		}
	}
}
