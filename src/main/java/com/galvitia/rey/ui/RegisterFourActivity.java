/*
 * Shows the last registration screen and hands the finished registration over to the push service.
 * onCreate saves the union and open ids to the default preferences, clears the "register"
 * preferences the earlier steps filled, and shows the saved avatar and the entered name. It then
 * registers for push with wRcyId, sets MyApplication.isReady and posts message 1001 to the
 * handler. RegisterTwoActivity and RegisterThreeActivity check isReady when restarted and finish
 * themselves. onDestroy clears the static ids and resets isReady.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.utils.BitmapUtil;
import com.galvitia.rey.utils.CircularImage;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashSet;

@SuppressLint("HandlerLeak")
public class RegisterFourActivity extends BaseActivity {
	int retryCount = 0;
	int retryLimit = 5;
	/**
	 * The only message this screen posts, sent once from onCreate.
	 */
	private final int messageId = 1001;
	Handler handler = new RegisterFourHandler(this);
	private CircularImage avatar;
	private TextView usernameText;
	HashSet<String> pushTags;
	String alias;
	SharedPreferences prefs;
	private SharedPreferences registerPrefs;

	private void initViews() {
		avatar = (CircularImage) findViewById(R.id.RegisterFour_circleImg);
		usernameText = (TextView) findViewById(R.id.RegisterFour_username);

	}

	private void loadUserInfo() {
		// The file name is unionId + "0.png", the same name RegisterTwoActivity gives the cropped
		// avatar. A null bitmap leaves the layout's default image.
		Bitmap avatarBitmap = BitmapUtil.decodeSampledBitmap(AppPaths.imageDir
				+ MyApplication.unionId + "0" + ".png");
		if (avatarBitmap != null)
			avatar.setImageBitmap(avatarBitmap);
		usernameText.setText(MyApplication.registerSubmit.getUsername());
	};

	/**
	 * The first back press finishes only this screen, and the event is consumed. Repeats and
	 * key-up events go to the default handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	};

	public void exit(View view) {
		MessageDialog exitDialog = new MessageDialog(this, "温馨提示",
				"确定退出吗?");
		exitDialog
				.setPositiveListener(new RegisterFourLogoutListener(this));
		exitDialog.create();
		exitDialog.show();
	}

	public void onBackPressed() {
		// isReady is cleared before all activities tracked by ExitApplication are closed.
		MyApplication.isReady = false;
		ExitApplication.getInstance().exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The ids are persisted here because onDestroy blanks the static copies.
		prefs.edit()
				.putString("UNION_ID", MyApplication.unionId)
				.putString("OPEN_ID", MyApplication.openId).commit();
		registerPrefs = getSharedPreferences("register", MODE_PRIVATE);
		// Wipes REAL_NAME, ID, JIEDAO, SHENG and SHI written by the earlier registration steps.
		registerPrefs.edit().clear().commit();
		setContentView(R.layout.register_four);
		initViews();
		loadUserInfo();
		XGPushManager.registerPush(getApplicationContext(), MyApplication.wRcyId+"");
		// From here on, the earlier registration screens finish themselves in onRestart instead of
		// redisplaying.
		MyApplication.isReady = true;
		handler.sendEmptyMessage(messageId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting these means a new registration starts without the previous user's ids.
		MyApplication.unionId = "";
		MyApplication.openId = "";
		MyApplication.isReady = false;
	}
}
