/*
 * Handles main-thread messages for the message list screen. Only what code 100 is acted on: it
 * refreshes the empty-list view. Every other code is ignored.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;

class MyMsgHandler extends Handler {
	
	final MyMsgActivity activity;

	MyMsgHandler(MyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			activity.updateEmptyView();
		}
	}
	
}
