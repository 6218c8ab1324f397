package com.galvitia.rey.ui;

import android.content.Context;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class CapturePayCallback extends AsyncRequestTask
{
	final CaptureActivity activity;

	CapturePayCallback(CaptureActivity act, Context param2, boolean param3, String param4,
			String param5)
	{

		super(param2, param3, param4, param5);
		this.activity = act;
	}

	@Override
	public void onResponse(String response)
	{
		ResponseParser.parsePayStatus(response);
		activity.handleServerCode();

	}
}
