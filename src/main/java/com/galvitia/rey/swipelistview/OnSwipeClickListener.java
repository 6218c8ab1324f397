package com.galvitia.rey.swipelistview;

/**
 * Interface definition for a callback to be invoked when {@link SwipeLayout} is clicked
 * 
 *
 */
public interface OnSwipeClickListener {
	/**
	 * Called whenever {@link SwipeLayout} is clicked
	 * @param swipeLayout The {@link SwipeLayout} that is clicked.
	 * @param isInSurfaceView Does the click event happen on SurfaceView of {@link SwipeLayout}
	 */
	void onClickArea(SwipeLayout swipeLayout, boolean isInSurfaceView);
}
