/*
 * Reports any click to MessageToaster.onOrderNumClick with the fragment's activity and does not
 * check which view was clicked.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

// Service item click handler
class LeftServiceClickListener implements android.view.View.OnClickListener {
    final FragmentLeft left;

    LeftServiceClickListener(FragmentLeft fragmentLeft) {
        this.left = fragmentLeft;
    }

    @Override
    public void onClick(View v) {
        MessageToaster.onOrderNumClick(left.getActivity());
    }
}
