/*
 * Handler that ignores the message contents: any message sets a payment-failed text on the
 * activity's progress dialog, dismisses the dialog and closes the activity.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;

class CaptureResultHandler extends Handler
{
	final CaptureActivity activity;

	CaptureResultHandler(CaptureActivity act)
	{
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.progressDialog.setMessage("支付失败!");
		activity.progressDialog.dismiss();
		activity.finish();
	}
}
