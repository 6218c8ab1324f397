/*
 * Last link of the splash chain, attached to the fade-out. When it ends, the image is cleared and
 * the launch flow begins. With no network it asks the user to retry or quit. Otherwise it may
 * start UnboundBDJService. It sends users without a saved union id or open id to LoginActivity,
 * and for everyone else it reads the login count and starts LoginTask.
 */
package com.galvitia.rey;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.LoginActivity;
import com.galvitia.rey.utils.CommonUtils;

class SplashFinishListener implements Animation.AnimationListener {

	final LaunchActivity launchActivity;
	
	SplashFinishListener(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		launchActivity.splashView.setImageDrawable(null);
		if (!CommonUtils.isNetworkAvailable(launchActivity))
			new AlertDialog.Builder(launchActivity)
					.setMessage("网络连接不可用，请开启wifi或3G网络后重试。")
					.setPositiveButton("确定", new NetworkErrorRetryListener(this))
					.setNegativeButton("取消", new NetworkErrorExitListener(this))
					.setCancelable(false).show();
		else {
			// Set by LaunchActivity.loadSplashImage when the SANPIN_CODE pref is non-empty.
			if (LaunchActivity.hasSavedCode) {
				Intent loadIntent = new Intent(launchActivity,
						UnboundBDJService.class);
				loadIntent.putExtra("CODE", 1);
				launchActivity.startService(loadIntent);
			}
			// If either id is missing there is no saved login, so the login screen replaces the
			// splash.
			if (TextUtils.isEmpty(MyApplication.unionId)
					|| TextUtils.isEmpty(MyApplication.openId)) {
				Intent intentLogin = new Intent(launchActivity,
						LoginActivity.class);
				launchActivity.startActivity(intentLogin);
				launchActivity.finish();
			} else {
				// The store is opened only for this read. loginCount and loginParams stay on
				// LaunchActivity, so LoginTask can increment the count and RetryDialogListener can
				// resend the same login.
				launchActivity.accountStore.openDatabase();
				launchActivity.loginCount = launchActivity.accountStore
						.getLoginCount();
				launchActivity.accountStore.close();
				launchActivity.loginParams = RecycleRequests.login(launchActivity.loginCount);
				new LoginTask(launchActivity, launchActivity, true,
						launchActivity.loginParams, "正在登录,请稍候").execute();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
