/*
 * Click listener attached to each message row's swipe layout. onClickArea receives the layout and
 * whether the left area was hit, and does nothing with them.
 */
package com.galvitia.rey.ui.adapter;

import com.galvitia.rey.swipelistview.OnSwipeClickListener;
import com.galvitia.rey.swipelistview.SwipeLayout;

class SwipeDoubleClickListener implements OnSwipeClickListener{

	final MessageAdapter adapter; 
	
	SwipeDoubleClickListener(MessageAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClickArea(SwipeLayout layout, boolean isLeftArea) {
	}
}
