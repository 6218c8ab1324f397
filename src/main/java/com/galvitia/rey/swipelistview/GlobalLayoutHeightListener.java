/*
 * Records the header content's height once layout has happened, then unregisters itself so that
 * later layouts leave headerViewHeight untouched.
 */
package com.galvitia.rey.swipelistview;

import android.view.ViewTreeObserver;

class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final XListView xListView;

	GlobalLayoutHeightListener(XListView xListView) {
		this.xListView = xListView;
	}

	public void onGlobalLayout() {
		xListView.headerViewHeight = xListView.headerViewContent.getHeight();
		xListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
