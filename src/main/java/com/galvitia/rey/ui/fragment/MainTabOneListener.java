/*
 * Switches FragmentMain to tab 1 on click after showing a tip; a click while tab 1 is already
 * selected does nothing.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

class MainTabOneListener implements View.OnClickListener {
	
	final FragmentMain fragment;
	
	MainTabOneListener(FragmentMain f) {
		super();
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.selectedTab!=1) {
			MessageToaster.showTomorrowTabTip(fragment.getActivity());
			fragment.switchTab(1);
		}
	}
}
