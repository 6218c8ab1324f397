/*
 * Host callbacks for an XListView; AccountDetailActivity resets to page 0 in onRefresh.
 */
package com.galvitia.rey.swipelistview;

public abstract interface XListViewListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();
}
