/*
 * Loads the order list one page at a time and syncs it into the local order database. Each reply's
 * ORDER_LIST entries are parsed with Gson and added to FragmentInclude2.pendingOrders. While
 * NEXT_TAG is 1 a new task is started for the next page. After the last page the collected orders
 * are written to the database, and the list, the count and the refresh indicator are updated.
 */
package com.galvitia.rey.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.AsyncRequestTask;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SimpleDateFormat is built without an explicit locale, which this annotation silences.
 */
@SuppressLint("SimpleDateFormat")
class OrderListTask extends AsyncRequestTask {
    final FragmentInclude2 include;

    public OrderListTask(FragmentInclude2 finc, Context ctx, boolean showLoading, String requestJson, String loadingMsg) {
        super(ctx, showLoading, requestJson, loadingMsg);
        this.include = finc;
    }

    @Override
    public void onResponse(String result) {
        // A null result is the failure case, handled in the else branch with a toast.
        if (result != null) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            try {
                jsonObject = new JSONObject(result);
                // getJSONArray throws when ORDER_LIST is missing or not an array, which leads to
                // the catch below.
                jsonArray = jsonObject.getJSONArray("ORDER_LIST");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String entry = jsonArray.optString(i);
                    Gson gson = new Gson();
                    CycleOrder2Do bean = gson.fromJson(entry,
                            CycleOrder2Do.class);
                    if (bean != null) {
                        // SERVER_DAY is read as epoch milliseconds and formatted in the device
                        // time zone as yyyyMMdd, so each day becomes an eight-digit int that sorts
                        // in date order.
                        bean.setDay(Integer.valueOf(new SimpleDateFormat(
                                "yyyyMMdd").format(new Date(bean.getSERVER_DAY()))));
                        bean.setStr(bean.getGIFT_LIST());
                        bean.setGifts(bean.getGIFT_LIST());
                        include.pendingOrders.add(bean);
                    }
                }
            } catch (JSONException e) {
                // On a parse error, orders from earlier pages stay in pendingOrders and nothing is
                // written to the database.
                e.printStackTrace();
                include.stopRefreshing();
                return;
            }
            // optInt returns 0 when NEXT_TAG is absent, so a reply without the flag is treated as
            // the last page.
            if (jsonObject.optInt("NEXT_TAG") == 1) {
                include.page += 1;
                String nextRequest = RecycleRequests.queryCycle(
                        include.page, include.dateKey);
                // pendingOrders keeps growing across this chain of tasks, so on the last page it
                // holds the orders from every page.
                new OrderListTask(include, include.activity,
                        include.showLoading, nextRequest,
                        "正在加载,请稍候").execute();
                return;
            } else {
                // 所有数据加载完毕,更新数据库
                include.orderDb.openDatabase();
                // Each fetched order is passed to loadOrderState while the old rows still exist;
                // only after that are rows before dateKey deleted and the fetched list inserted.
                for (CycleOrder2Do n : include.pendingOrders) {
                    include.orderDb.loadOrderState(n);
                }
                include.orderDb.deleteOrdersBeforeDay(include.dateKey, false);
                include.orderDb.insertOrders(include.pendingOrders);
                include.orderDb.close();
                include.refreshData();
                include.updateOrderCount();
                include.stopRefreshing();
            }
        } else {
            include.stopRefreshing();
            Toast.makeText(include.activity, "连接服务器失败,请稍候重试",
                    Toast.LENGTH_LONG).show();
        }
    }
}
