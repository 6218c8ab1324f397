package com.galvitia.rey.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.galvitia.rey.net.RlmsClient;

/**
 * Sends one request to the server off the UI thread, with the loading dialog if asked, and hands
 * the reply (null on failure) to onResult, which by default passes it to onResponse.
 */
public abstract class AsyncRequestTask extends AsyncTask<Void, Void, String> {

	protected Context context;
	private boolean showLoading;
	private String requestJson;
	private String loadingMsg;

	public AsyncRequestTask(Context context, boolean showLoading, String requestJson,
			String loadingMsg) {
		this.context = context;
		this.showLoading = showLoading;
		this.requestJson = requestJson;
		this.loadingMsg = loadingMsg;
	}

	@Override
	protected void onPreExecute() {
		if (showLoading) {
			LoadingDialog.show(loadingMsg, context);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return new RlmsClient().sendRequest("SEND", requestJson);
	}

	@Override
	protected void onPostExecute(String result) {
		if (showLoading) {
			LoadingDialog.dismiss();
		}
		onResult(result);
	}

	public void onResult(String result) {
		onResponse(result);
	}

	public void onResponse(String result) {
	}
}
