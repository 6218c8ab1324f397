/*
 * Handles the reply to an account request for the left menu. An empty reply sends control back to
 * refreshUserInfo. Otherwise the balance and order count are parsed into MyApplication and the two
 * labels are read back from there.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class LeftInfoLoadTask extends AsyncRequestTask {
    final FragmentLeft left;

    LeftInfoLoadTask(FragmentLeft fragmentLeft, Context ctx, boolean showLoading, String requestJson, String loadingMsg) {
        super(ctx, showLoading, requestJson, loadingMsg);
        this.left = fragmentLeft;
    }

    @Override
    public void onResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            left.refreshUserInfo();
        } else {
            ResponseParser.parseAccountBalance(result);
            // The parser fills static fields, and the labels update only when balance is
            // non-empty.
            if (!TextUtils.isEmpty(MyApplication.balance)) {
                left.balanceView.setText(MyApplication.balance);
                // Appending "" turns the count into text, because setText with a bare int would be
                // taken as a string resource id.
                left.orderCountView.setText(MyApplication.orderCount + "");
            }
        }
    }
}
