/*
 * Handler that maps message codes to payment UI feedback. Code 0 marks failure, dismisses the
 * progress dialog and stops polling. Codes 2 to 4 show toasts, with 4 using
 * activity.resultMessage. Code 5 shows a processing dialog, and any other code is ignored.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ConfirmPayHandler extends Handler
{
	final ConfirmPayActivity activity;

	ConfirmPayHandler(ConfirmPayActivity act)
	{
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			activity.progressDialog.setMessage("支付失败!");
			activity.progressDialog.dismiss();
			activity.stopPolling();
		}
		else if (2 == msg.what)
		{
			Toast.makeText(activity, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT).show();
		}
		else if (3 == msg.what)
		{
			Toast.makeText(activity, "服务器连接失败,请稍候重试", Toast.LENGTH_SHORT).show();
		}
		else if (4 == msg.what)
		{
			// resultMessage is read only at this point, so it must be set before code 4 is sent.
			Toast.makeText(activity, activity.resultMessage, Toast.LENGTH_SHORT).show();
		}
		else if (5 == msg.what)
		{
			activity.progressDialog.setMessage("正在处理,请稍候");
			activity.progressDialog.show();
		}
	}
}
