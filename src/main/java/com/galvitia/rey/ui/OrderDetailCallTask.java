/*
 * Places a phone call to the order's number once the request finishes.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 详单的拨打电话操作
 * <br>当拨打电话的请求完成后,会调用系统的拨打电话功能
 */
class OrderDetailCallTask extends AsyncRequestTask {

    final MyOrderDetailActivity activity;

    OrderDetailCallTask(MyOrderDetailActivity ra, Context context, boolean showLoading, String requestJson, String message) {
        super(context, showLoading, requestJson, message);
        activity = ra;
    }

    @Override
    public void onResponse(String responseString) {
        // The reply body is not read. ACTION_CALL dials directly rather than opening the dialer,
        // which Android permits only with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.order.getPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
