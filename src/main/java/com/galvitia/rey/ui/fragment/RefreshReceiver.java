/*
 * Calls FragmentInclude2.loadData on every broadcast it receives, without looking at the intent's
 * contents.
 */
package com.galvitia.rey.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the day's orders on com.galvitia.rey.cycleorder.refresh.
 */
class RefreshReceiver extends BroadcastReceiver {

	final FragmentInclude2 include;

	RefreshReceiver(FragmentInclude2 f) {
		super();
		this.include = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		include.loadData();
	}

}
