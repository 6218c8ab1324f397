/*
 * Handles the WeChat pay result and confirms it with the server. onResp records the SDK error code
 * and calls checkPayResult, which builds a deposit query from that code and runs PayQueryTask.
 * handlePayStatus reads queryCode, which nothing in this class assigns after initialisation. It
 * then either returns to the screen in returnIntent or schedules a retry on retryHandler.
 */
package com.galvitia.rey.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.ui.ConfirmPayActivity;
import com.galvitia.rey.ui.MoneyManagerActivity;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.LoadingDialog;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	Intent returnIntent;
	/**
	 * -100 matches no case in handlePayStatus, so a queryCode that still holds it falls to the
	 * default server-error branch.
	 */
	int payErrCode = -100;
	int queryCode = -100;
	private int retryCount = 0;
	private Handler retryHandler = new RetryHandler(this);

	@Override
	public void onBackPressed() {
		startActivity(returnIntent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_result);
		// isActive picks the return screen: MoneyManagerActivity when true, ConfirmPayActivity
		// otherwise. onResp may set isActive later, but returnIntent stays as chosen here.
		if (MyApplication.isActive) {
			returnIntent = new Intent(this, MoneyManagerActivity.class);
		} else {
			returnIntent = new Intent(this, ConfirmPayActivity.class);
		}
		MyApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		MyApplication.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (ConstantsAPI.COMMAND_PAY_BY_WX == resp.getType()) {
			payErrCode = resp.errCode;
			// Any non-OK pay code sets isActive, yet the server is still queried with that code.
			if (payErrCode != BaseResp.ErrCode.ERR_OK) {
				MyApplication.isActive = true;
			}
			checkPayResult();
		}
	}

	final void checkPayResult() {
		String queryDeposit = RecycleRequests.queryDeposit(payErrCode);
		if (CommonUtils.isNetworkAvailable(WXPayEntryActivity.this)) {
			String progressMsg;
			// retryCount 0 means the first query; after two failed queries, for example, the
			// message names retry 2.
			if (retryCount == 0) {
				progressMsg = "正在查询,请稍候";
			} else {
				progressMsg = "正在查询,第" + retryCount + "次重试";
			}
			// The third argument is true only when WeChat reported ERR_OK.
			new PayQueryTask(this, this, payErrCode == BaseResp.ErrCode.ERR_OK, queryDeposit,
					progressMsg).execute();
		} else {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试",
					Toast.LENGTH_SHORT).show();
			startActivity(returnIntent);
			finish();
		}
	}

	final void handlePayStatus() {
		switch (queryCode) {
		case 1:
			// depositAmount is converted from cents with centsToYuan. A non-numeric amount throws
			// and is only printed, so the activity stays open without navigating.
			try {
				String amount = CommonUtils.centsToYuan(Long
						.valueOf(MyApplication.depositAmount));
				if (MyApplication.isActive) {
					Toast.makeText(this, "充值成功，充值金额为" + amount + "元",
							Toast.LENGTH_LONG).show();
				}
				startActivity(returnIntent);
				finish();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 0:
			// Increments retryCount and posts a message whose what is the new count after 5000 ms.
			// The loading text appears only for the first three retries, while the message is
			// posted on every one.
			retryCount += 1;
			if (retryCount <= 3) {
				LoadingDialog.show("查询失败,5秒后重试", this);
			}
			retryHandler.sendEmptyMessageDelayed(retryCount, 5000);
			break;
		case -11:
			Toast.makeText(this, "充值失败,请联系客服", Toast.LENGTH_LONG).show();
			startActivity(returnIntent);
			finish();
			break;
		default:
			Toast.makeText(this, "服务器连接异常,请返回重试", Toast.LENGTH_LONG)
					.show();
			startActivity(returnIntent);
			finish();
			break;
		}
	}
}
