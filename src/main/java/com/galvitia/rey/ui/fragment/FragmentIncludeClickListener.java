/*
 * Forwards any click to MessageToaster.onOrderClick and passes the activity reached through the
 * adapter's fragment; the clicked view is never inspected.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.net.MessageToaster;

// Click handler for an included order view
class FragmentIncludeClickListener implements android.view.View.OnClickListener {
    final OrderAdapter host;

    FragmentIncludeClickListener(OrderAdapter orderAdapter) {
        this.host = orderAdapter;
    }

    @Override
    public void onClick(View v) {
        MessageToaster.onOrderClick(host.fragment.activity);
    }
}
