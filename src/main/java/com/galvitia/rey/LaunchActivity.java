/*
 * Splash screen that plays three animations on one image: fade-in for 500 ms, hold for 2500 ms and
 * fade-out for 500 ms. The listener on each animation starts the next one, and
 * SplashFinishListener then runs the login chain. The image comes from a cached file when one
 * exists. Its package-visible fields carry state between that listener, LoginTask,
 * FetchUserInfoTask, OpenMainTask and RetryDialogListener. showRetryDialog is the shared way back
 * after an empty reply.
 */
package com.galvitia.rey;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.dialog.MessageDialog;

import java.io.File;

public class LaunchActivity extends Activity {

	private Animation fadeInAnim;
	Animation fadeOutAnim, holdAnim;
	private Drawable splashDrawable;
	ImageView splashView;
	OrderMessageDao accountStore;
	/**
	 * SplashFinishListener sets loginCount and loginParams, and LoginTask sets profileParams and
	 * infoParams. RetryDialogListener reads them to resend a step.
	 */
	String loginCount, loginParams, profileParams, infoParams;
	static boolean hasSavedCode = false;

	private void initViews() {
		splashView = (ImageView) findViewById(R.id.aty_launch_image);
		initAnimations();
		loadSplashImage();
		splashView.setImageDrawable(splashDrawable);
		splashView.startAnimation(fadeInAnim);
	}

	private void initAnimations() {
		fadeInAnim = AnimationUtils.loadAnimation(this,
				R.anim.decelerate_fade_in);
		fadeInAnim.setDuration(500);
		holdAnim = AnimationUtils.loadAnimation(this,
				R.anim.launch_hold_animation);
		holdAnim.setDuration(2500);
		fadeOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.decelerate_fade_out);
		fadeOutAnim.setDuration(500);
	}

	private void loadSplashImage() {
		String imgCode = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("SANPIN_CODE", "");
		File splashFile = new File(getApplicationContext().getFilesDir()
				.getAbsolutePath(), "SANPIN.tmp");
		// A cached SANPIN.tmp in the files directory takes precedence over the bundled default
		// image.
		if (splashFile.exists()) {
			splashDrawable = Drawable.createFromPath(splashFile
					.getAbsolutePath());
		} else {
			splashDrawable = getResources()
					.getDrawable(R.drawable.splash_default);
		}
		if (!TextUtils.isEmpty(imgCode)) {
			hasSavedCode = true;
		}
	}

	private void bindAnimListeners() {
		fadeInAnim.setAnimationListener(new SplashHoldListener(this));
		holdAnim.setAnimationListener(new SplashFadeOutListener(this));
		fadeOutAnim.setAnimationListener(new SplashFinishListener(this));
	}

	/**
	 * Code 1 resends login, 2 the profile request and 3 the cycle-count request, through
	 * RetryDialogListener. Cancel exits every registered activity.
	 */
	public void showRetryDialog(final int code) {
		MessageDialog msgDialog = new MessageDialog(this, "温馨提示",
				"网络不给力,请点击确定重试");
		msgDialog.setPositiveListener(new RetryDialogListener(this, code));
		msgDialog
				.setNegativeButton("取消", new ExitAppDialogListener(this));
		msgDialog.create();
		msgDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		accountStore = new OrderMessageDao(this);
		try {
			// A failure in these setup calls is printed, so the splash still appears.
			com.a.a.a_2.a(getString(R.string.cumtomer_id_umeng));
			com.a.a.a_2.a(true);
			com.a.a.b_2.a(false);
			com.a.a.b_2.c(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		bindAnimListeners();
		ExitApplication.getInstance().addActivity(this);
	}
}
