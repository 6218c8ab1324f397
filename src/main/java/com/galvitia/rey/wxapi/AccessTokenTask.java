/*
 * Exchanges a WeChat authorization code for an access token on a background thread and routes the
 * outcome. WXEntryActivity builds the token URL and passes it as the first execute argument.
 * queryAccessToken runs off the UI thread: it stores openid and unionid in MyApplication and in
 * the activity's prefs, and writes access_token onto the activity. handleTokenResult then runs on
 * the UI thread and either starts WxLoginTask on code 0 or shows a dialog whose listeners exit the
 * app or retry with a fresh task.
 */
package com.galvitia.rey.wxapi;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.LoadingDialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class AccessTokenTask extends AsyncTask<String, Void, Integer> {

	final WXEntryActivity activity;

	AccessTokenTask(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Dismissed before showing, so this message replaces the one WXEntryActivity showed before
		// starting the task.
		LoadingDialog.dismiss();
		LoadingDialog.show("正在连接微信,请稍候..", activity);
	}

	protected Integer queryAccessToken(String... params) {
		// Result codes: 0 success, -1 request failure or missing unionid, -2 no network, -5 the
		// reply carried an errcode field.
		Integer result = -1;
		if (!CommonUtils.isNetworkAvailable(activity)) {
			return -2;
		}
		String url = params[0];
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			String responseData = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(responseData);
			if (jsonObject.isNull("errcode")) {
				MyApplication.openId = jsonObject.optString("openid");
				MyApplication.unionId = jsonObject.optString("unionid");
				activity.accessToken = jsonObject.optString("access_token");
				// An empty unionid returns -1 without saving prefs, although openId and
				// accessToken have already been set.
				if (TextUtils.isEmpty(MyApplication.unionId)) {
					return result;
				}
				activity.prefs
						.edit()
						.putString("UNION_ID", MyApplication.unionId)
						.putString("OPEN_ID", MyApplication.openId).commit();
				result = 0;
			} else {
				result = -5;
			}
		} catch (Exception e) {
			result = -1;
		} finally {
			// Shutdown in finally releases the connection on every path, including the early
			// return for an empty unionid.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	protected void handleTokenResult(Integer code) {
		super.onPostExecute(code);
		switch (code) {
		case 0:
			new WxLoginTask(activity).execute();
			break;
		case -2:
			LoadingDialog.dismiss();
			MessageDialog networkDisabledDialog = new MessageDialog(activity, "温馨提示",
					"网络连接不可用,请开启wifi或3G网络后重试");
			networkDisabledDialog
					.setPositiveListener(new ExitOnClickListener(this));
			networkDisabledDialog.create();
			networkDisabledDialog.show();
			break;
		case -1:
			MessageDialog badNetworkDialog = new MessageDialog(activity, "温馨提示",
					"网络不给力,请点击确定重试");
			badNetworkDialog
					.setPositiveListener(new RetryTokenOnClickListener(this));
			badNetworkDialog.setNegativeButton("取消",
					new ExitAfterDismissListener(this));
			badNetworkDialog.create();
			badNetworkDialog.show();
			break;
		case -5:
			MessageDialog authDeniedDialog = new MessageDialog(activity, "温馨提示",
					"获取微信授权失败,请稍候重试");
			authDeniedDialog
					.setPositiveListener(new ExitPositiveListener(this));
			authDeniedDialog
			.setNegativeButton("取消", 
					new ExitNegativeListener(this));
			authDeniedDialog.create();
			authDeniedDialog.show();
			break;
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		return queryAccessToken(params);
	}

	@Override
	protected void onPostExecute(Integer authCode) {
		handleTokenResult(authCode);
	}
}
