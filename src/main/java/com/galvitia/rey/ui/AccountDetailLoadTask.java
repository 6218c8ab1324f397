/*
 * Handles the reply to one page of trade records on the account detail screen. Parsed rows are
 * appended to the activity's items list, and the activity's page counter is advanced.
 * AsyncRequestTask sends the request and passes the body to onResponse. A pageIndex of 0 replaces
 * the list instead of adding to it.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

class AccountDetailLoadTask extends AsyncRequestTask {

    final AccountDetailActivity activity;
    private final int pageIndex;

    AccountDetailLoadTask(AccountDetailActivity ra, Context context,
                          boolean showLoading, String requestJson, String loadingInfo, int index) {
        super(context, showLoading, requestJson, loadingInfo);
        activity = ra;
        pageIndex = index;
    }

    @Override
    public void onResponse(String responseString) {
        activity.firstLoad = false;
        if (TextUtils.isEmpty(responseString)) {
            Toast.makeText(activity, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            activity.onLoadFinished();
            return;
        }
        try {
            ArrayList<HashMap<String, Object>> list = ResponseParser.parseTradeRecords(responseString);
            // An empty or null parse returns early, but the finally block still calls
            // onLoadFinished, and page stays as it was.
            if (list == null || list.size() == 0) {
                return;
            }
            // Example: pageIndex 0 resets page to 0 and clears items, so page is 1 after the rows
            // are added. A later task with pageIndex 1 appends its rows and moves page to 2.
            if (pageIndex == 0) {
                activity.page = 0;
                activity.items.clear();
            }
            activity.items.addAll(list);
            activity.adapter.notifyDataSetChanged();
            activity.page++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.onLoadFinished();
        }
    }
}
