/*
 * Translates GestureDetector callbacks into SwipeLayout actions: taps go to dispatchTap, double
 * taps report to the click listener whether they hit the surface, and long presses become
 * performLongClick.
 */
package com.galvitia.rey.swipelistview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

class GestureHandler extends
		GestureDetector.SimpleOnGestureListener {
	
	final SwipeLayout swipeLayout;

	GestureHandler(SwipeLayout swipeLayout) {
		this.swipeLayout = swipeLayout;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// With a click listener set, a tap waits for GestureDetector to rule out a double tap;
		// without one, onSingleTapUp dispatches it at once, so each tap takes only one of the two
		// paths.
		if (swipeLayout.clickListener != null) {
			swipeLayout.dispatchTap(e);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (swipeLayout.clickListener == null) {
		   swipeLayout.dispatchTap(e);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Determines whether the click event is inside bottomView or SurfaceView
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (swipeLayout.clickListener != null) {
			ViewGroup mBottomView = swipeLayout.getBottomView();
			ViewGroup mSurfaceView = swipeLayout.getSurfaceView();
			ViewGroup target = null;
			// Strict bounds: a point exactly on the bottom view's edge counts as the surface.
			if (e.getX() > mBottomView.getLeft()
					&& e.getX() < mBottomView.getRight()
					&& e.getY() > mBottomView.getTop()
					&& e.getY() < mBottomView.getBottom()) {
				target = mBottomView;
			} else {
				target = mSurfaceView;
			}
			swipeLayout.clickListener
					.onClickArea(swipeLayout, target == mSurfaceView);
		}
		return true;
	}

	/**
	 * Forwards the long press to View.performLongClick()
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		swipeLayout.performLongClick();
	}

}
