/*
 * Second link of the splash animation chain. It is attached to the hold animation and starts the
 * fade-out on the splash image when the hold ends.
 */
package com.galvitia.rey;

import android.view.animation.Animation;

class SplashFadeOutListener implements Animation.AnimationListener {

	final LaunchActivity launchActivity;

	SplashFadeOutListener(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		launchActivity.splashView.startAnimation(launchActivity.fadeOutAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
