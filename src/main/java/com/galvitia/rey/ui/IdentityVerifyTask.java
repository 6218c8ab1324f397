/*
 * Verifies the entered ID number with the server in the background and routes the user on success.
 * The request is bracketed by a loading dialog and a locked confirm button. On status 1 the ID is
 * stored in MyApplication.idCardNumber. The activity's changeType then picks the next screen: 2
 * opens the phone change and 1 opens the pay-password change.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.net.RlmsClient;
import com.galvitia.rey.utils.LoadingDialog;

class IdentityVerifyTask extends AsyncTask<String, Integer, Integer>
{
	final AuthenticationActivity activity;

	IdentityVerifyTask(AuthenticationActivity act)
	{
		this.activity = act;
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		Integer ret = 0;
		try
		{
			String reqStr = RecycleRequests.verifyId(params[0]);
			RlmsClient clnt = new RlmsClient();
			String respStr = clnt.sendRequest("SEND", reqStr);
			ret = ResponseParser.readStatus(respStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Exceptions yield 0, which the post step shows as a request failure.
			ret = 0;
		}
		return ret;
	}

	@Override
	protected void onPreExecute()
	{
		LoadingDialog.show("正在加载,请稍候...", activity);
		activity.confirmButton.setClickable(false);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer status)
	{
		LoadingDialog.dismiss();
		activity.confirmButton.setClickable(true);
		if (1 == status.intValue())
		{
			MyApplication.idCardNumber = activity.idInput.getText().toString();
			// Any changeType other than 1 or 2 still stores the ID but opens no screen.
			if (2 == activity.changeType)
			{
				Intent intent = new Intent(activity, ChangePhoneNumActivity.class);
				activity.startActivity(intent);
			}
			if (1 == activity.changeType)
			{
				Intent intent = new Intent(activity, ChangePayPwdActivity.class);
				activity.startActivity(intent);
			}
		}
		// Statuses other than 1, -1 or 0 show nothing. Status 1 starts the next activity without
		// finishing this one.
		if (-1 == status.intValue())
		{
			Toast.makeText(activity, "身份证校验失败", Toast.LENGTH_LONG).show();
		}
		else if (status.intValue() == 0)
		{
			Toast.makeText(activity, "请求失败，请点击重试", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(status);
	}

}
