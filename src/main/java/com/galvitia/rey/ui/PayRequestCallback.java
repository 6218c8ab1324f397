/*
 * Request callback for a deposit. It parses the server reply into a WXPayEntity. When RESULT is 1,
 * it copies the entity's fields into a PayReq, saves the prepay ID and deposit amount in
 * MyApplication, and sends the request through MyApplication.wxApi.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.entity.WXPayEntity;
import com.galvitia.rey.utils.AsyncRequestTask;
import com.tencent.mm.sdk.modelpay.PayReq;

class PayRequestCallback extends AsyncRequestTask
{
	final WXPaySubmitListener owner;

	PayRequestCallback(WXPaySubmitListener listener, Context context, boolean showLoading, String requestJson,
			String loadingMsg)
	{
		super(context, showLoading, requestJson, loadingMsg);
		owner = listener;
	}

	@Override
	public void onResponse(String response)
	{
		// isActive is set before parsing, so it is true even when the reply cannot be used.
		MyApplication.isActive = true;
		try
		{
			owner.activity.loadingDialog.setMessage("正在生成支付链接");
			WXPayEntity pay = new WXPayEntity(response);
			if (pay.RESULT == 1)
			{
				PayReq request = new PayReq();
				request.appId = pay.APPID;
				request.partnerId = pay.PARTNERID;
				request.timeStamp = pay.TIMESTAMP;
				request.prepayId = pay.PREPAYID;
				request.nonceStr = pay.NONCESTR;
				request.packageValue = pay.PACKAGE;
				request.sign = pay.SIGN;
				MyApplication.prepayId = pay.PREPAYID;
				MyApplication.depositAmount = owner.activity.amountCents;
				// On this path the loading dialog stays up, because nothing here dismisses it.
				MyApplication.wxApi.sendReq(request);
			}
			else
			{
				// Any RESULT other than 1 closes the dialog and shows a busy message. Parse or
				// field errors instead reach the catch below, which shows a connection-failure
				// toast.
				owner.activity.loadingDialog.dismiss();
				Toast.makeText(owner.activity, "充值业务繁忙,请稍候重试", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.activity.loadingDialog.dismiss();
			Toast.makeText(owner.activity, "服务器连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

}
