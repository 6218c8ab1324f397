/*
 * Callbacks for a SwipeLayout's drag lifecycle; DragCallback calls onRelease on every registered
 * listener with the release velocity before the released view is settled.
 */
package com.galvitia.rey.swipelistview;

/**
 * 监听SwipeLayout一系列的状态改变, 
 *
 */
public interface SwipeListener {

	/**手指按住SwipeLayout时监听*/
	void onStartDrag(SwipeLayout swipeLayout);

	/**手指松开被拖动的视图时回调
	 * @param xvel x方向速度
	 * @param yvel y方向速度*/
	void onRelease(SwipeLayout swipeLayout, float xvel, float yvel);

	void onLayoutChanged(SwipeLayout swipeLayout, int evLeft, int evTop);

	void onOpen(SwipeLayout swipeLayout);

	void onClose(SwipeLayout swipeLayout);

	void onHandRelease(SwipeLayout swipeLayout);
}
