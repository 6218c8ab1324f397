/*
 * Request task whose response is handed to ResponseParser.parsePayStatus, after which the capture
 * activity reacts through handleServerCode. Parsing always runs before handleServerCode is called.
 */
package com.galvitia.rey.ui;

import android.content.Context;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class CapturePayCallback extends AsyncRequestTask
{
	final CaptureActivity activity;

	CapturePayCallback(CaptureActivity act, Context context, boolean showLoading, String requestJson,
			String loadingMsg)
	{

		super(context, showLoading, requestJson, loadingMsg);
		this.activity = act;
	}

	@Override
	public void onResponse(String response)
	{
		ResponseParser.parsePayStatus(response);
		activity.handleServerCode();

	}
}
