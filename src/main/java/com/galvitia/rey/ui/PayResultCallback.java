/*
 * Handles the reply of an asynchronous request by passing any non-empty response text to
 * ResponseParser.parseAccountBalance. The superclass takes the context, loading flag, request JSON
 * and loading message.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 请求回调，解析返回内容
 *
 */
class PayResultCallback extends AsyncRequestTask {

	final ConfirmPayActivity activity;

	public PayResultCallback(ConfirmPayActivity activity,Context context,
			boolean showLoading, String requestJson, String loadingMsg) {
		super(context, showLoading, requestJson, loadingMsg);
		this.activity = activity;
	}

	@Override
	public void onResponse(String content) {
		// Null or empty content is skipped, so the parser only ever receives non-empty text.
		if (!TextUtils.isEmpty(content)) {			
			ResponseParser.parseAccountBalance(content);
		}
	}
}
