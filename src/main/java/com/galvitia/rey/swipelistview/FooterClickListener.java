/*
 * Click handler that makes a tap on its view start the given XListView's load-more.
 */
package com.galvitia.rey.swipelistview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {
		this.listView.startLoadMore();
	}
}
