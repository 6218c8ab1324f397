package com.galvitia.rey.swipelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for rows holding a SwipeLayout: creates each row view once, fills it on every call,
 * and keeps at most one row open.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter implements OnSwipeOpenListener {

	private SwipeLayout openedItem;

	public abstract int getSwipeViewId(int position);

	public abstract View createView(int position, ViewGroup parent);

	public abstract void fillView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createView(position, parent);
			((SwipeLayout) view.findViewById(getSwipeViewId(position)))
					.setOnSwipeOpenListener(this);
		}
		fillView(position, view);
		return view;
	}

	@Override
	public void onSwipeOpened(SwipeLayout swipeLayout) {
		setOpenedItem(swipeLayout);
	}

	/** Closes the row that was open, unless it is the given one; null just closes it. */
	public void setOpenedItem(SwipeLayout swipeLayout) {
		if (openedItem != null && openedItem != swipeLayout) {
			openedItem.close();
		}
		openedItem = swipeLayout;
	}
}
