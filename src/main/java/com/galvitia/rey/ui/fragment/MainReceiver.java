/*
 * Reacts to broadcasts for FragmentMain by comparing the action with each case in turn, so only
 * the first match runs. A time tick calls AppHelper.restartServiceIfKilled, the fragment's
 * unread-message action turns the message button red, and its order-count action calls refreshAll.
 */
package com.galvitia.rey.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvitia.rey.R;
import com.galvitia.rey.utils.AppHelper;

class MainReceiver extends BroadcastReceiver {

	final FragmentMain fragment;
	
	MainReceiver(FragmentMain f ) {
		super();
		this.fragment = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			AppHelper.restartServiceIfKilled(fragment.getActivity());
		}  else
		if (intent.getAction().equals(fragment.unreadMsgAction)) {
			fragment.messageButton.setBackgroundResource(R.drawable.title_news_red);
		} else
		if (intent.getAction().equals(fragment.orderNumAction)) {
			fragment.refreshAll();
		} else {
			intent.getAction().equals("com.galvitia.rey.checktime");
		}
	}

}
