/*
 * Pull-to-refresh body for the message list. It empties msgList and redraws first, then reloads
 * page 0 synchronously through loadMsgs. If rows came back, it fills the list and updates the
 * empty view and the load-more state.
 */
package com.galvitia.rey.ui;

import com.galvitia.rey.entity.Msg;

import java.util.ArrayList;

class MyMsgRefreshTask implements Runnable {
	
	final MyMsgActivity activity;

	MyMsgRefreshTask(MyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			MyMsgActivity.msgList.clear();
			activity.updateEmptyView();
			activity.adapter.notifyDataSetChanged();
			this.activity.page = 0;
			activity.pageMsgs = new ArrayList<Msg>();
			activity.loadMsgs(activity.page);
			if (activity.pageMsgs != null && activity.pageMsgs.size() > 0) {
				MyMsgActivity.msgList.addAll(activity.pageMsgs);
				activity.updateEmptyView();
				activity.updatePullLoadEnable();
				activity.adapter.notifyDataSetChanged();
				activity.pageMsgs.clear();
			}
			// onLoadFinished runs whether or not page 0 returned any rows.
			activity.onLoadFinished();
		} catch (Exception e) {
		}
	}
}
