/*
 * Loads the first page of messages. On a worker thread, doInBackground resets page to 0, gives the
 * activity a fresh pageMsgs list and calls loadMsgs. On the main thread, onPostExecute then
 * replaces the static msgList with that page and updates the views.
 */
package com.galvitia.rey.ui;

import android.os.AsyncTask;

import com.galvitia.rey.entity.Msg;

import java.util.ArrayList;

class MyMsgLoadTask extends AsyncTask<Integer, Void, Boolean> {
	final MyMsgActivity activity;

	MyMsgLoadTask(MyMsgActivity ra) {
		activity = ra;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		this.activity.page = 0;
		activity.pageMsgs = new ArrayList<Msg>();
		activity.loadMsgs(activity.page);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground returns true on every path that completes, so this branch runs whenever
		// it finishes normally.
		if (result) {
			// msgList is cleared even when the new page is empty, which the list then shows.
			MyMsgActivity.msgList.clear();
			if (activity.pageMsgs != null && activity.pageMsgs.size() > 0) {
				MyMsgActivity.msgList.addAll(activity.pageMsgs);
				activity.updateEmptyView();
				activity.updatePullLoadEnable();
				activity.adapter.notifyDataSetChanged();
				// pageMsgs is emptied after its rows are copied into msgList.
				activity.pageMsgs.clear();
			} else {
				activity.updateEmptyView();
				activity.adapter.notifyDataSetChanged();
			}
			activity.onLoadFinished();
		}
	}

}
