package com.galvitia.rey.swipelistview;

/**
 * 
 * An enum, tell the BottomView's show mode, lay down or pull out
 * 
 *
 */
public enum ShowMode {
	/**
	 * Once the ShowMode is set to LayDown, the BottomView stays in place
	 *  and is revealed as the SurfaceView moves away.
	 */
	LayDown,
	/**
	 * Once the ShowMode is set to PullOut, the BottomView will be pulled out with SurfaceView.
	 */
	PullOut
}
