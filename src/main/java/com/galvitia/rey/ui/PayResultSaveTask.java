/*
 * Sends the pay result request and passes any non-empty reply to ResponseParser.parseCycleCount.
 * An empty reply is dropped without notice. The activity field is stored but not read in this
 * class.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 支付结果界面的异步请求任务
 *
 */
class PayResultSaveTask extends AsyncRequestTask {

    final MyOrderPayResultActivity activity;

    public PayResultSaveTask(MyOrderPayResultActivity ra, Context context, boolean showLoading,
                             String requestJson, String loadingInfo) {
        super(context, showLoading, requestJson, loadingInfo);
        activity = ra;
    }

    @Override
    public void onResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        ResponseParser.parseCycleCount(responseString);
    }
}
