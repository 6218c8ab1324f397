/*
 * Switches the order detail screen to its payoff tab. It marks the tab as selected, then swaps
 * payoffFragment into the frame container and commits the fragment transaction.
 */
package com.galvitia.rey.ui;

import android.view.View;

import com.galvitia.rey.R;

/**
 * 点击费用tab的执行事件
 *
 */
class OrderDetailTabTwoListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailTabTwoListener(OrderDetailActivity ra) {
        activity = ra;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayoffTab();
        activity.fragmentManager.beginTransaction().replace(R.id.layout_order_detail_frame_container, activity.payoffFragment).commit();
    }

}
