/*
 * Runs when MainActivity's sliding menu opens. It shows a status tip, attaches FragmentLeft if no
 * fragment holds its tag, then broadcasts the update.msgnum action.
 */
package com.galvitia.rey;

import android.content.Intent;

import com.ab.view.slidingmenu.SlidingMenu.OnOpenListener;
import com.galvitia.rey.net.MessageToaster;

class MenuOpenListener implements OnOpenListener {

	final MainActivity mainActivity;
	
	MenuOpenListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onOpen() {
		MessageToaster.showStatusTip(mainActivity);
		mainActivity.showLeftFragment();
		Intent menuOpenIntent = new Intent("com.galvitia.rey.update.msgnum");
		mainActivity.sendBroadcast(menuOpenIntent);
	}
}
