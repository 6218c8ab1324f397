package com.galvitia.rey.swipelistview;

import android.view.MotionEvent;

/**
 * One method, so a small anonymous class can implement it.
 */
public interface TouchFilter {
	/**
	 * @param e
	 * @return whether the MotionEvent should be intercepted
	 */
	boolean interceptTouch(MotionEvent e);
}
