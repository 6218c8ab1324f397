package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class PayoffLoadCallback extends AsyncRequestTask {
	
	final FragmentPayoff fragment;

	PayoffLoadCallback(FragmentPayoff f, Context context, boolean showLoading, String requestJson,
			String loadingMsg) {
		super(context, showLoading, requestJson, loadingMsg);
		this.fragment = f;
	}

	@Override
	public void onResult(String result) {
		// An empty result still shows the balance. A non-empty one shows it only if parsing left
		// mainAccount non-empty.
		if (TextUtils.isEmpty(result)) {
			fragment.showBalance();
		} else {
			ResponseParser.parseAccountBalance(result);
			if (!TextUtils.isEmpty(MyApplication.mainAccount)) {
				fragment.showBalance();
			}
		}
	}
}
