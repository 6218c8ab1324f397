/*
 * First link of the splash animation chain. It is attached to the fade-in and starts the 2500 ms
 * hold animation on the splash image when the fade-in ends.
 */
package com.galvitia.rey;

import android.view.animation.Animation;

class SplashHoldListener implements Animation.AnimationListener {

	final LaunchActivity launchActivity;

	SplashHoldListener(LaunchActivity launchActivity) {
		this.launchActivity = launchActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		launchActivity.splashView.startAnimation(launchActivity.holdAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
