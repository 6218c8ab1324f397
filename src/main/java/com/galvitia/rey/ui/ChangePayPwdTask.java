/*
 * Sends a pay-password change request off the UI thread and reports the outcome. onPreExecute
 * shows a loading dialog and disables the confirm button. doInBackground builds the request with
 * RecycleRequests.changeNumber and reads a status from the reply. onPostExecute restores the UI
 * and shows either a toast or a success dialog, and that dialog's button leads to
 * SafeCenterActivity.
 */
package com.galvitia.rey.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.net.RlmsClient;
import com.galvitia.rey.utils.LoadingDialog;

class ChangePayPwdTask extends AsyncTask<String, Integer, Integer>
{
	final ChangePayPwdActivity activity;

	ChangePayPwdTask(ChangePayPwdActivity act)
	{
		this.activity = act;
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		Integer status = 0;
		try
		{
			RlmsClient clnt = new RlmsClient();
			// The numeric arguments 1 and 2 are passed as they are; params[0] is the password
			// string the submit listener already encrypted.
			String req = RecycleRequests.changeNumber(1, params[0], 2);
			String resp = clnt.sendRequest("SEND", req);
			status = ResponseParser.readStatus(resp);
		}
		catch (Exception e)
		{
			// Any exception, including a network error, maps to 0, which is the code shown as a
			// server-connection failure.
			status = 0;
			e.printStackTrace();
		}
		return status;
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
		// Statuses other than -1, 0 and 1 show nothing, but the confirm button has already been
		// re-enabled above.
		switch (status.intValue())
		{
		case -1:
			Toast.makeText(activity, "修改密码失败，请重试", Toast.LENGTH_LONG).show();
			break;
		case 0:
			Toast.makeText(activity, "连接服务器失败，请点击重试", Toast.LENGTH_LONG).show();
			break;
		case 1:
			new AlertDialog.Builder(activity).setMessage("支付密码修改成功")
					.setPositiveButton("知道了", new SafeCenterDialogListener(this)).setCancelable(false).show();
			break;
		}
		super.onPostExecute(status);
	}

}
