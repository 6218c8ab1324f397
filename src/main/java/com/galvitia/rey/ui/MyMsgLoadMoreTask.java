package com.galvitia.rey.ui;

import android.widget.Toast;

import com.galvitia.rey.entity.Msg;

import java.util.ArrayList;

class MyMsgLoadMoreTask implements Runnable {
	
	final MyMsgActivity activity;

	MyMsgLoadMoreTask(MyMsgActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads the next page. page is incremented before loading and rolled back when the page comes
	 * back empty.
	 */
	@Override
	public void run() {
		try {
			activity.page++;
			activity.pageMsgs = new ArrayList<Msg>();
			activity.loadMsgs(activity.page);
			if (activity.pageMsgs != null && activity.pageMsgs.size() > 0) {
				MyMsgActivity.msgList.addAll(activity.pageMsgs);
				activity.adapter.notifyDataSetChanged();
				activity.pageMsgs.clear();
			} else {
				activity.page--;
				Toast.makeText(activity, "没有更多内容", Toast.LENGTH_SHORT)
						.show();
			}
			activity.onLoadFinished();
		} catch (Exception e) {
		}
	}
}
