/*
 * Deletes one message row. It removes the message from the database by message id, closes the
 * row's swipe layout, drops the entry from the adapter's list and refreshes the list. Once the
 * list becomes empty it sends message 100 to the adapter's handler.
 */
package com.galvitia.rey.ui.adapter;

import android.view.View;

import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.swipelistview.SwipeLayout;

class DeleteClickListener implements View.OnClickListener {

	/**
	 * Captured when the row is filled. MessageAdapter creates a new listener on each fill, so
	 * after the list changes the next fill binds the row's current position.
	 */
	private int position;
	private SwipeLayout swipeLayout;
	final MessageAdapter adapter;
	
	public DeleteClickListener(MessageAdapter adapter,int position, SwipeLayout swipeLayout) {

		this.adapter = adapter;
		this.position = position;
		this.swipeLayout = swipeLayout;
	}

	@Override
	public void onClick(View view) {

		// A new DAO is created, opened and closed on every click, and it replaces
		// adapter.messageHelper.
		adapter.messageHelper = new OrderMessageDao(adapter.activity);
		adapter.messageHelper.openDatabase();
		// The message id must be read here, before the list entry is removed below.
		adapter.messageHelper.deleteMessage(adapter.messages.get(position)
				.getMsgId());
		adapter.messageHelper.close();
		swipeLayout.close();
		adapter.messages.remove(position);
		if(adapter.messages.isEmpty()){
			adapter.handler.sendEmptyMessage(100);
		}
		adapter.notifyDataSetChanged();
	}
}
