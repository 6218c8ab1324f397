/*
 * Swipe listener attached to each message row. Its onClose override does nothing, and it keeps a
 * reference to the adapter.
 */
package com.galvitia.rey.ui.adapter;

import com.galvitia.rey.swipelistview.SwipeLayout;
import com.galvitia.rey.swipelistview.SwipeListenerAdapter;

class SwipeCloseListener extends SwipeListenerAdapter{

	final MessageAdapter adapter;
	
	SwipeCloseListener(MessageAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClose(SwipeLayout layout) {
	}

}
