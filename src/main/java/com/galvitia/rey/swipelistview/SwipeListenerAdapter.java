package com.galvitia.rey.swipelistview;

/**
 * SwipeListener with empty methods, for listeners that need only some of them.
 */
public class SwipeListenerAdapter implements SwipeListener {

	@Override
	public void onStartDrag(SwipeLayout swipeLayout) {
	}

	@Override
	public void onRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
	}

	@Override
	public void onLayoutChanged(SwipeLayout swipeLayout, int evLeft, int evTop) {
	}

	@Override
	public void onOpen(SwipeLayout swipeLayout) {
	}

	@Override
	public void onClose(SwipeLayout swipeLayout) {
	}

	@Override
	public void onHandRelease(SwipeLayout swipeLayout) {
	}
}
