/*
 * Requests an SMS verification code for activity.phoneNumber while a one-second countdown runs.
 * onPreExecute locks the send button and schedules a CountdownTimerTask on the activity's Timer.
 * doInBackground leaves the reply to ResponseParser.parseVerifyCode. onPostExecute reads
 * MyApplication.smsCode, and for -2 or -1 it shows a toast and sends message 1 to end the
 * countdown early.
 */
package com.galvitia.rey.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.net.RlmsClient;

import java.util.Timer;

class SendSmsCodeTask extends AsyncTask<String, Integer, Void>
{
	final ChangePhoneNumActivity activity;

	SendSmsCodeTask(ChangePhoneNumActivity act)
	{
		this.activity = act;
	}

	@Override
	protected Void doInBackground(String... params)
	{
		try
		{
			RlmsClient clnt = new RlmsClient();
			String req = RecycleRequests.phoneVerify(activity.phoneNumber);
			String resp = clnt.sendRequest("SEND", req);
			ResponseParser.parseVerifyCode(resp);
			activity.smsPhoneNumber = activity.phoneNumber;
		}
		catch (Exception e)
		{
			// -2 marks a request failure, so onPostExecute can tell it apart from -1.
			MyApplication.smsCode = -2;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute()
	{
		activity.sendCodeButton.setClickable(false);

		// An existing Timer is reused. ChangePhoneHandler and the cancel listener null it after
		// cancelling, because a cancelled Timer accepts no new tasks.
		if (activity.countdownTimer == null)
		{
			activity.countdownTimer = new Timer();
		}
		activity.countdownTimer.schedule(new CountdownTimerTask(this), 0L, 1000L);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// Any other smsCode lets the countdown run out on its own.
		switch (MyApplication.smsCode)
		{
		case -2:
			Toast.makeText(activity, "连接服务器失败，请点击重试", Toast.LENGTH_LONG).show();
			activity.countdownHandler.sendEmptyMessage(1);
			break;
		case -1:
			Toast.makeText(activity, "该手机号已经注册,请不要重复提交", Toast.LENGTH_LONG).show();
			activity.countdownHandler.sendEmptyMessage(1);
			break;
		}
	}

}
