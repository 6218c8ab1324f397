/*
 * Handles the pay submission reply: it parses the reply with ResponseParser.parsePayStatus and
 * then always calls handleResult on the payoff fragment, whatever the reply held.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Context;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class PayoffSubmitCallback extends AsyncRequestTask {

	final FragmentPayoff fragment;

	PayoffSubmitCallback(FragmentPayoff f, Context context, boolean showLoading, String requestJson,
			String loadingMsg) {
		super(context, showLoading, requestJson, loadingMsg);
		this.fragment = f;
	}

	@Override
	public void onResult(String result) {
		ResponseParser.parsePayStatus(result);
		fragment.handleResult();
	}
}
