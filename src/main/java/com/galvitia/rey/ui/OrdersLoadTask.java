/*
 * Handles the reply to one page of order history on the orders screen. Parsed orders are appended
 * to the activity's orderList, and loaded pages are counted in page. A pageIndex of 0 restarts the
 * list; any other index appends to it. isFirstLoad is cleared on every reply.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 订单界面数据加载的后台任务
 */
class OrdersLoadTask extends AsyncRequestTask {
    final MyOrdersActivity activity;
    private final int pageIndex;

    OrdersLoadTask(MyOrdersActivity ra, Context context, boolean showLoading, String requestJson,
                   String loadingInfo, int index) {
        super(context, showLoading, requestJson, loadingInfo);
        this.activity = ra;
        this.pageIndex = index;
    }

    @Override
    public void onResponse(String responseString) {
        activity.isFirstLoad = false;
        if (TextUtils.isEmpty(responseString)) {
            // Here onLoadFinished runs before the toast, and the early return skips the try block,
            // so it is not called a second time.
            activity.onLoadFinished();
            Toast.makeText(activity, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        try {
            List list = ResponseParser.parseOrderHistory(responseString);
            // An empty parse leaves orderList and page untouched, but the finally block still ends
            // the load.
            if (list == null || list.size() == 0) {
                return;
            }
            if (pageIndex == 0) {
                activity.page = 0;
                activity.orderList.clear();
            }
            activity.orderList.addAll(list);
            activity.adapter.notifyDataSetChanged();
            activity.page = activity.page + 1;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            activity.onLoadFinished();
        }
    }
}
