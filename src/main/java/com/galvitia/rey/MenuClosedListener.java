/*
 * Runs when MainActivity's sliding menu closes. It broadcasts the cycleorder refresh action to any
 * receiver registered for it.
 */
package com.galvitia.rey;

import android.content.Intent;

import com.ab.view.slidingmenu.SlidingMenu.OnClosedListener;

class MenuClosedListener implements OnClosedListener {

	final MainActivity mainActivity;
	
	MenuClosedListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClosed() {
		Intent menuCloseIntent = new Intent("com.galvitia.rey.cycleorder.refresh");
		mainActivity.sendBroadcast(menuCloseIntent);
	}
}
