/*
 * A tap switches FragmentMain to tab 0 and reports the tap through MessageToaster; when tab 0 is
 * already selected, nothing happens.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

class OrderRefreshClickListener implements View.OnClickListener {
    final FragmentMain main;

    OrderRefreshClickListener(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void onClick(View v) {
        if (main.selectedTab != 0) {
            MessageToaster.onOrderTabClick(main.getActivity());
            main.switchTab(0);
        }
    }
}
