/*
 * Closes any opened list item when a touch scroll begins, by passing null to the adapter's
 * setOpenedItem. Other scroll states and all scroll positions are ignored.
 */
package com.galvitia.rey.ui;

import android.widget.AbsListView;

class MyMsgScrollListener implements AbsListView.OnScrollListener {
	
	final MyMsgActivity activity;

	MyMsgScrollListener(MyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			activity.adapter.setOpenedItem(null);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
}
