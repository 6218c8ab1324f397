/*
 * Asks in the background, through AsyncRequestTask, for the result of a recharge. When the reply
 * arrives, it stores the parsed code on the WXPayEntryActivity and has that activity act on it.
 */
package com.galvitia.rey.wxapi;

import android.content.Context;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 充值结果查询回调
 *
 */
class PayQueryTask extends AsyncRequestTask {

	final WXPayEntryActivity activity;

	PayQueryTask(WXPayEntryActivity activity, Context context, boolean showDialog,
			String requestStr, String progressMsg) {
		super(context, showDialog, requestStr, progressMsg);
		this.activity = activity;
	}

	@Override
	public void onResponse(String content) {
		// RESULT 1 paid, 0 not yet, -11 failed; -100 for an empty or non-JSON reply.
		activity.queryCode = ResponseParser.parseAccountResult(content);
		// The code is stored before the call, so it is already set when handlePayStatus runs.
		activity.handlePayStatus();
	}
}
