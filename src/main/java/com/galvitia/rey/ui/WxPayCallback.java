/*
 * Turns a prepay reply into a WeChat SDK PayReq. The response text is parsed into a WXPayEntity.
 * When its RESULT is 1, the signed fields are copied into the request, the prepay id and amount
 * are stored in MyApplication statics, and the request goes out through MyApplication.wxApi. Any
 * other result, and any exception, dismisses the activity's progress dialog and shows a toast.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.entity.WXPayEntity;
import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.utils.AsyncRequestTask;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信预支付请求回调
 *
 */
class WxPayCallback extends AsyncRequestTask {

	/**
	 * Stored as MyApplication.depositAmount in string form, e.g. 50 becomes "50".
	 */
	private final int payType;
	final ConfirmPayActivity activity;

	WxPayCallback(ConfirmPayActivity  activity,Context context, boolean showDialog,
			String requestJson, String loadingMsg, int payType) {
		super(context, showDialog, requestJson, loadingMsg);
		
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onResponse(String content) {
		MessageToaster.showWxPayRequestTip(activity);
		activity.progressDialog.setMessage("正在生成支付链接");

		// Cleared before parsing, so it is false on the failure paths as well.
		MyApplication.isActive = false;
		try {
			WXPayEntity entity = new WXPayEntity(content);
			if (entity.RESULT == 1) {
				//生成预支付订单的回执
				PayReq req = new PayReq();
				req.appId = entity.APPID;
				req.partnerId = entity.PARTNERID;
				req.timeStamp = entity.TIMESTAMP;
				req.prepayId = entity.PREPAYID;
				req.nonceStr = entity.NONCESTR;
				req.packageValue = entity.PACKAGE;
				req.sign = entity.SIGN;
				MyApplication.prepayId = entity.PREPAYID;
				MyApplication.depositAmount = payType + "";
				// The progress dialog is left showing here, while both failure paths dismiss it.
				MyApplication.wxApi.sendReq(req);
			} else {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "服务器繁忙,请稍候重试", Toast.LENGTH_SHORT)
				.show();
			}
		} catch (Exception e) {
			// Catches failures from building the entity as well as from sending, and shows a
			// different toast from the RESULT branch.
			e.printStackTrace();
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "服务器连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
