/*
 * Reads the payment-status reply for ConfirmPayActivity. An empty reply sends message 3 to the
 * activity's resultHandler. Otherwise the STS field is stored in activity.resultCode and
 * activity.handlePayResult is called.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 支付结果查询回调
 *
 */
class PayStatusCallback extends AsyncRequestTask {

	final ConfirmPayActivity activity;

	PayStatusCallback(ConfirmPayActivity activity,Context context, boolean showDialog,
			String requestJson, String loadingMsg) {
		super(context, showDialog, requestJson, loadingMsg);
		this.activity = activity;
	}

	@Override
	public void onResponse(String content) {
		if (TextUtils.isEmpty(content)) {
			activity.resultHandler
					.sendEmptyMessage(3);
		} else {
			try {
				JSONObject object = new JSONObject(content);
				// optInt yields 0 when STS is absent, so handlePayResult then sees a resultCode of
				// 0.
				activity.resultCode = object.optInt("STS");
				activity.handlePayResult();
			} catch (JSONException e) {
				// Unparsable JSON only prints the stack trace; no message is sent and
				// handlePayResult is not called.
				e.printStackTrace();
			}
		}
	}
}
