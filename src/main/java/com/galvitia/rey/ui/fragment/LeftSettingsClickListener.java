/*
 * Any click only calls MessageToaster.onBalanceClick with the fragment's activity; nothing else
 * happens, whatever view was tapped.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

// Settings item click handler
class LeftSettingsClickListener implements android.view.View.OnClickListener {
    final FragmentLeft left;

    LeftSettingsClickListener(FragmentLeft fragmentLeft) {
        this.left = fragmentLeft;
    }

    @Override
    public void onClick(View v) {
        MessageToaster.onBalanceClick(left.getActivity());
    }
}
