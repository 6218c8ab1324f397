/*
 * Calls the fragment's updateMsgBadge on every broadcast it receives, without looking at the
 * intent's action or extras.
 */
package com.galvitia.rey.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the left menu's unread-message badge on com.galvitia.rey.update.msgnum.
 */
class MsgReceiver extends BroadcastReceiver {

	final FragmentLeft left;

	MsgReceiver(FragmentLeft f) {
		super();
		this.left = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		left.updateMsgBadge();
	}

}
