/*
 * Sends any click to MessageToaster.onOrderClick with the activity reached through
 * OrderAdapter.fragment, whichever view was tapped; it does nothing else.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

// Click handler for an included order view
class FragmentIncludeRetryClickListener implements android.view.View.OnClickListener {
    final OrderAdapter host;

    FragmentIncludeRetryClickListener(OrderAdapter orderAdapter) {
        this.host = orderAdapter;
    }

    @Override
    public void onClick(View v) {
        MessageToaster.onOrderClick(host.fragment.activity);
    }
}
