package com.galvitia.rey.swipelistview;

/**
 * Interface definition for a callback to be invoked when {@link SwipeLayout} is open
 * 
 */
public interface OnSwipeOpenListener {
	/**
	 * Called whenever {@link SwipeLayout} is opened
	 * @param swipeLayout The {@link SwipeLayout} that is open.
	 */
	void onSwipeOpened(SwipeLayout swipeLayout);
}
