/*
 * Handles the reply to the balance request on the money manager screen. An empty reply shows a
 * short toast and stops. Otherwise the reply is parsed and the activity redraws its balance.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 余额管理界面的后台加载任务实现类
 *
 */
class MoneyManagerLoadTask extends AsyncRequestTask {

    final MoneyManagerActivity activity;

    public MoneyManagerLoadTask(MoneyManagerActivity ra, Context context,
                                boolean showLoading, String requestJson) {
        super(context, showLoading, requestJson, "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019\u3002");
        activity = ra;
    }

    @Override
    public void onResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            Toast.makeText(activity, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u8fd4\u56de\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            return;
        }
        // parseAccountBalance must run before refreshBalance. Any value it returns is not used
        // here.
        ResponseParser.parseAccountBalance(responseString);
        activity.refreshBalance();
    }
}
