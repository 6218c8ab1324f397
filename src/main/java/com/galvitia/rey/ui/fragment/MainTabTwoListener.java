/*
 * Switches FragmentMain to tab 2 on click after showing a tip; a click while tab 2 is already
 * selected does nothing.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

class MainTabTwoListener implements View.OnClickListener {
	
	final FragmentMain fragment;
	
	MainTabTwoListener(FragmentMain f) {
		super();
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.selectedTab!=2) {
			MessageToaster.showDayAfterTabTip(fragment.getActivity());
			fragment.switchTab(2);
		}
	}
}
