package com.galvitia.rey.swipelistview;

import android.view.View;

/**
 *    当SwipeLayout进行Slide操作时，通过该接口监听具体的滑动情况
 * 
 */
public interface OnSlideListener {
	/**
	 * Called when the {@link SwipeLayout} is being slid.
	 * @param mBottomView BottomView of the corresponding {@link SwipeLayout}
	 * @param direction Current Swipe direction of {@link SwipeLayout}
	 */
	void onSlide(View mBottomView, Direction direction, float fraction, int relativeIntercept);
}
