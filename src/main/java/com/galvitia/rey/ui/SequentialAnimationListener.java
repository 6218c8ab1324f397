/*
 * Animation listener that, when an animation ends, starts a fresh slide-down animation on one of
 * the login screen's five bubble layouts, chosen by the activity's animationCount. The count is
 * read here but never changed.
 */
package com.galvitia.rey.ui;

import android.view.animation.Animation;

class SequentialAnimationListener implements Animation.AnimationListener {
	  final LoginActivity activity;

	  SequentialAnimationListener(LoginActivity activity){
		  this.activity = activity;
	  }

	  public void onAnimationEnd(Animation animation){
	    // Counts 0 to 4 map to bubbles 1 to 5. Any other value starts nothing, so the chain stops.
	    switch (activity.animationCount) {
		case 0:
			activity.layoutBubble1.startAnimation(activity.createSlideDownAnimation());
		    break;
		case 1:
			activity.layoutBubble2.startAnimation(activity.createSlideDownAnimation());
		    break;
		case 2:
			activity.layoutBubble3.startAnimation(activity.createSlideDownAnimation());
		    break;
		case 3:
			activity.layoutBubble4.startAnimation(activity.createSlideDownAnimation());
		    break;
		case 4:
			activity.layoutBubble5.startAnimation(activity.createSlideDownAnimation());
		    break;
		}
	  }

	public void onAnimationRepeat(Animation animation) {
	  }

	public void onAnimationStart(Animation animation) {
	  }
}
