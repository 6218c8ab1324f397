/*
 * Chains the login screen's five bubble animations. Each time an animation starts, the next bubble
 * gets its avatar and icon backgrounds and starts its own slide-up animation. Because this reacts
 * at start rather than end, the next bubble begins while the previous one is still moving. The
 * activity's animationCount records which bubble comes next.
 */
package com.galvitia.rey.ui;

import android.view.animation.Animation;

/**
 * Animation listener for setting UI animation effects
 */
class LoginAnimationListener implements Animation.AnimationListener {

    final LoginActivity activity;

    LoginAnimationListener(LoginActivity ra) {
        activity = ra;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Example: a count of 2 becomes 3 and starts bubble 4. A count outside 0 to 4 matches no
        // case, so no bubble starts and the count does not change.
        switch (activity.animationCount) {
            case 0:
                activity.animationCount = 1;
                activity.avatarView2.setBackgroundResource(2130837551);
                activity.iconView2.setBackgroundResource(2130837641);
                activity.layoutBubble2.startAnimation(activity.createSlideUpAnimation());
                break;
            case 1:
                activity.animationCount = 2;
                activity.avatarView3.setBackgroundResource(2130837552);
                activity.iconView3.setBackgroundResource(2130837642);
                activity.layoutBubble3.startAnimation(activity.createSlideUpAnimation());
                break;
            case 2:
                activity.animationCount = 3;
                activity.avatarView4.setBackgroundResource(2130837553);
                activity.iconView4.setBackgroundResource(2130837643);
                activity.layoutBubble4.startAnimation(activity.createSlideUpAnimation());
                break;
            case 3:
                activity.animationCount = 4;
                activity.avatarView5.setBackgroundResource(2130837554);
                activity.iconView5.setBackgroundResource(2130837644);
                activity.layoutBubble5.startAnimation(activity.createSlideUpAnimation());
                break;
            // Case 4 wraps the count back to 0 and restarts at bubble 1, which closes the cycle 0,
            // 1, 2, 3, 4, 0.
            case 4:
                activity.animationCount = 0;
                activity.avatarView1.setBackgroundResource(2130837550);
                activity.iconView1.setBackgroundResource(2130837640);
                activity.layoutBubble1.startAnimation(activity.createSlideUpAnimation());
                break;
        }
    }

}
