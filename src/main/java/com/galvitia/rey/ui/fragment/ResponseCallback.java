/*
 * Handles the cycle count reply for FragmentMain. A non-empty result is parsed and then checked
 * for clock skew, and refreshAll runs in every case, including an empty reply.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class ResponseCallback extends AsyncRequestTask {

	final FragmentMain fragment;
	
	public ResponseCallback(FragmentMain f, Context context, boolean showLoading,
			String requestJson, String loadingMsg) {
		super(context, showLoading, requestJson, loadingMsg);
		this.fragment = f;
	}

	@Override
	public void onResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			ResponseParser.parseCycleCount(result);
			fragment.syncTimeIfSkewed();
		}
		fragment.refreshAll();
	}
}
