package com.galvitia.rey.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galvitia.rey.utils.LoadingDialog;

/**
 * msg.what is the retry count: up to 3 the pay result is queried again, after that the query
 * gives up and returns.
 */
class RetryHandler extends Handler {

	final WXPayEntryActivity activity;

	RetryHandler(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		if (msg.what <= 3) {
			activity.checkPayResult();
		} else {
			Toast.makeText(activity, "未查询到充值结果,请稍候查看账户余额", Toast.LENGTH_LONG).show();
			activity.startActivity(activity.returnIntent);
			activity.finish();
		}
	}
}
