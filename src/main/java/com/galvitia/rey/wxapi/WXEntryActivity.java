/*
 * Receives WeChat SDK callbacks for login and share results. onCreate and onNewIntent hand the
 * intent to MyApplication.wxApi, which calls onResp. A successful auth response either reuses a
 * unionid and openid cached in MyApplication or in the default prefs and goes straight to
 * WxLoginTask, or first fetches a token through AccessTokenTask. The fields are package-visible
 * because those tasks and the dialog listeners read and write them.
 */
package com.galvitia.rey.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.utils.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信客户端回调activity
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	SharedPreferences prefs;
	OrderMessageDao sessionHelper;
	/**
	 * Written by AccessTokenTask and read by WxLoginTask to request the user's profile.
	 */
	String accessToken;
	/**
	 * Kept so RetryTokenOnClickListener can resend the same token request.
	 */
	String authUrl;
	/**
	 * True when the ids were already known, so WxLoginTask skips the profile request and logs in
	 * directly.
	 */
	boolean cachedLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		MyApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; without it the SDK would parse the old
		// one.
		setIntent(intent);
		MyApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(final BaseResp resp) {
		// Created lazily here as well because onResp can run from onCreate, before onResume has
		// created these.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		if (sessionHelper == null) {
			sessionHelper = new OrderMessageDao(this);
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			System.out.println("ERR_AUTH_DENIED");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			System.out.println("ERR_USER_CANCEL");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				LoadingDialog.show("正在连接微信,请稍候.", this);
				authUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ "YOUR_WECHAT_APP_ID"
						+ "&secret="
						+ "YOUR_WX_APP_SECRET"
						+ "&"
						+ "code="
						+ ((SendAuth.Resp) resp).code
						+ "&grant_type=authorization_code";
				// A prefs lookup runs when either id is missing in memory. Both must be non-empty
				// in prefs to skip the token request; for example, a saved unionid with an empty
				// openid still goes through AccessTokenTask.
				if (TextUtils.isEmpty(MyApplication.unionId)
						|| TextUtils.isEmpty(MyApplication.openId)) {
					MyApplication.unionId = prefs.getString("UNION_ID", "");
					MyApplication.openId = prefs.getString("OPEN_ID", "");
					if (!TextUtils.isEmpty(MyApplication.unionId)
							&& !TextUtils.isEmpty(MyApplication.openId)) {
						cachedLogin = true;
						new WxLoginTask(this).execute();
					} else {
						new AccessTokenTask(this).execute(authUrl);
					}
				} else {
					cachedLogin = true;
					new WxLoginTask(this).execute();
				}
			} else if (resp instanceof SendMessageToWX.Resp) {
				Toast.makeText(this, "分享成功。", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	}

	void showServerError() {
		new AlertDialog.Builder(this).setMessage("服务器连接异常。")
				.setPositiveButton("确定", new FinishOnClickListener(this))
				.setCancelable(false).show();
	}

	@Override
	protected void onResume() {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		if (sessionHelper == null) {
			sessionHelper = new OrderMessageDao(this);
		}
		super.onResume();
	}
}
