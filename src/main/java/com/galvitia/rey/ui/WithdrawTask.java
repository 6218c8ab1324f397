/*
 * Submits a cash-out request in the background with the encrypted activity.password and explains
 * the server's status code. The confirm button is locked and a loading dialog is shown before the
 * request, and both are restored afterwards. Each known code maps to a toast, and code 1 also
 * opens MoneyManagerActivity and closes this screen.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.net.RlmsClient;
import com.galvitia.rey.utils.CryptoUtils;
import com.galvitia.rey.utils.LoadingDialog;

class WithdrawTask extends AsyncTask<Void, Integer, Integer>
{
	final WithDrawActivity activity;

	WithdrawTask(WithDrawActivity act)
	{
		this.activity = act;
	}

	@Override
	protected void onPreExecute()
	{
		activity.confirmButton.setClickable(false);
		LoadingDialog.show("正在处理,请稍候", activity);
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		Integer status;
		try
		{
			RlmsClient clnt = new RlmsClient();
			String reqStr =
					RecycleRequests.cashOut(CryptoUtils.encrypt(activity.password));
			String respStr = clnt.sendRequest("SEND", reqStr);
			// Unlike the other tasks here, this uses readStatusCode; the switch below handles
			// codes from -10 to 1.
			status = ResponseParser.readStatusCode(respStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 0 covers any exception and is shown as a server-connection failure.
			status = 0;
		}

		return status;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		LoadingDialog.dismiss();
		activity.confirmButton.setClickable(true);
		// Codes that are not listed, such as -8 or -9, show nothing.
		switch (result)
		{
		case -10:
			Toast.makeText(activity, "申请支付失败,请联系客服人工处理", Toast.LENGTH_LONG).show();
			break;
		case -7:
			Toast.makeText(activity, "可提现金额为0", Toast.LENGTH_LONG).show();
			break;
		case -6:
			Toast.makeText(activity, "有待处理订单不能提现", Toast.LENGTH_LONG).show();
			break;
		case -5:
			Toast.makeText(activity, "支付密码错误,不能提现", Toast.LENGTH_LONG).show();
			// For -5, -4 and -2 the password field is cleared, so the user must type it again.
			activity.passwordInput.setText("");
			break;
		case -4:
			Toast.makeText(activity, "用户状态异常,不能申请提现", Toast.LENGTH_LONG).show();
			activity.passwordInput.setText("");
			break;
		case -3:
			Toast.makeText(activity, "不能在最近一次存款4小时内申请提现", Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(activity, "在线状态不能申请提现", Toast.LENGTH_LONG).show();
			activity.passwordInput.setText("");
			break;
		case -1:
			Toast.makeText(activity, "您有待处理退款,不能重复提交", Toast.LENGTH_LONG).show();
			break;
		case 0:
			Toast.makeText(activity, "服务器连接失败,请重试", Toast.LENGTH_LONG).show();
			break;
		// Success starts MoneyManagerActivity and finishes this screen, so pressing back does not
		// return to the withdraw form.
		case 1:
			Toast.makeText(activity, "申请提现成功，稍后会通过短信反馈结果", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, MoneyManagerActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
		super.onPostExecute(result);
	}
}
