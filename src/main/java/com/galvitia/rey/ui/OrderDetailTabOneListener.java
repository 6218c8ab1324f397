/*
 * Switches the order detail screen to its things tab. It marks the tab as selected, then swaps
 * thingsFragment into the frame container and commits the fragment transaction.
 */
package com.galvitia.rey.ui;

import android.view.View;

import com.galvitia.rey.R;

/**
 * 点击物品tab的执行事件
 *
 */
class OrderDetailTabOneListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailTabOneListener(OrderDetailActivity ra) {
        activity = ra;
    }

    @Override
    public void onClick(View v) {
        activity.selectThingsTab();
        activity.fragmentManager.beginTransaction().replace(R.id.layout_order_detail_frame_container, activity.thingsFragment).commit();
    }
}
