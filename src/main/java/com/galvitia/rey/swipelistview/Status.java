package com.galvitia.rey.swipelistview;

/**
 * Indicate the current status of SwipeLayout
 * 
 */
public enum Status {
	/**
	 * Between open and close.
	 */
	Middle,
	/**
	 * In this mode, the BottomView is shown.
	 */
	Open,
	/**
	 * In this mode, the BottomView would be covered by SurfaceView.
	 */
	Close
}
