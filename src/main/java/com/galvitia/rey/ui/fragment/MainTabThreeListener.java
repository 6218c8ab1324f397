/*
 * Switches FragmentMain to tab 3 on click after showing a tip; a click while tab 3 is already
 * selected does nothing at all.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

class MainTabThreeListener implements View.OnClickListener {
	
	final FragmentMain fragment;
	
	MainTabThreeListener(FragmentMain f) {
		super();
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.selectedTab!=3) {
			MessageToaster.showThirdDayTabTip(fragment.getActivity());
			fragment.switchTab(3);
		}
	}
}
