/*
 * Logs the user into the app's own server after WeChat authorization and routes on the card
 * status. doInBackground goes straight to login when WXEntryActivity.cachedLogin is set; otherwise
 * it first fetches the WeChat nickname with the stored access token and openid. login sends the
 * request through RlmsClient and parses the reply. MyApplication.cardStatus also carries this
 * task's own failure codes 10, 20, 100 and -3. onPostExecute switches on that field to open a
 * register screen, chain MainPageEnterTask, or show a dialog.
 */
package com.galvitia.rey.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.net.RlmsClient;
import com.galvitia.rey.ui.RegisterActivity;
import com.galvitia.rey.ui.RegisterErrorActivity;
import com.galvitia.rey.ui.RegisterFiveActivity;
import com.galvitia.rey.ui.RegisterFourActivity;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.LoadingDialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WxLoginTask extends AsyncTask<Void, Void, Void> {

	final WXEntryActivity activity;

	public WxLoginTask(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Replaces the message shown by WXEntryActivity or AccessTokenTask.
		LoadingDialog.dismiss();
		LoadingDialog.show("正在连接微信,请稍候...", activity);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		LoadingDialog.dismiss();
		switch (MyApplication.cardStatus) {
		case 5:
			new MainPageEnterTask(this, activity, true, RecycleRequests.queryInfoAndArea(),
					"正在进入主页").execute();
			break;
		case 4:
			Intent registerFiveIntent = new Intent(activity, RegisterFiveActivity.class);
			activity.startActivity(registerFiveIntent);
			activity.finish();
			break;
		case 3:
			Intent reviewIntent = new Intent(activity,
					RegisterFourActivity.class);
			activity.startActivity(reviewIntent);
			activity.finish();
			break;
		case 2:
			Intent registerFourIntent = new Intent(activity, RegisterFourActivity.class);
			activity.startActivity(registerFourIntent);
			activity.finish();
			break;
		case 1:
			Intent registerIntent = new Intent(activity, RegisterActivity.class);
			activity.startActivity(registerIntent);
			activity.finish();
			break;
		// Statuses 0 and -1 show a non-cancelable alert whose button only finishes the activity.
		case 0:
			new AlertDialog.Builder(activity).setMessage("系统维护中")
					.setPositiveButton("确定", new MaintenanceOnClickListener(this))
					.setCancelable(false).show();
			break;
		case -1:
			new AlertDialog.Builder(activity)
					.setMessage("您已被加入黑名单，请联系客服")
					.setPositiveButton("确定", new BlacklistOnClickListener(this))
					.setCancelable(false).show();
			break;
		case -2:
			Intent errorIntent = new Intent(activity,
					RegisterErrorActivity.class);
			activity.startActivity(errorIntent);
			activity.finish();
			break;
		case -3:
			new AlertDialog.Builder(activity).setMessage("服务器返回异常,请稍候重试")
					.setPositiveButton("确定", new ServerErrorOnClickListener(this))
					.setCancelable(false).show();
			break;
		// 20 (profile request failed) and 100 (empty reply or failed login request) offer a retry.
		// The retry reruns the whole task, including the profile request unless cachedLogin is
		// set.
		case 20:
		case 100:
			MessageDialog badNetworkDialog = new MessageDialog(activity, "温馨提示",
					"网络不给力,请点击确定重试");
			badNetworkDialog.setPositiveListener(new RetryLoginOnClickListener(this));
			badNetworkDialog.setNegativeButton("取消",
					new ExitOnCancelListener(this));
			badNetworkDialog.create();
			badNetworkDialog.show();
			break;
		// 10 is set when no network is found before either request; the dialog's only button exits
		// the app.
		case 10:
			MessageDialog networkDisabledDialog = new MessageDialog(activity, "温馨提示",
					"网络连接不可用,请开启wifi或3G网络后重试");
			networkDisabledDialog
					.setPositiveListener(new ExitOnCancelListener(this));
			networkDisabledDialog.create();
			networkDisabledDialog.show();
			break;
		// Any unlisted status shows WXEntryActivity's server error dialog.
		default:
			activity.showServerError();
			break;
		}
		super.onPostExecute(result);
	}


	/**
	 * Runs on the background thread, so the progress message is posted with runOnUiThread. The
	 * database is opened before the login count is read and closed in finally on every later path,
	 * including the early returns.
	 */
	Void login() {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			MyApplication.cardStatus = 10;
			return null;
		}
		activity.runOnUiThread(new LoginProgressRunnable(this));
		RlmsClient client = new RlmsClient();
		activity.sessionHelper.openDatabase();
		String loginCount = activity.sessionHelper
				.getLoginCount();
		String data = RecycleRequests
				.login(loginCount);
		try {
			String response = client.sendRequest("SEND", data);
			if (TextUtils.isEmpty(response)) {
				MyApplication.cardStatus = 100;
				return null;
			}
			// A reply counts only if it contains CARD_STATUS. Its card fields are saved to prefs
			// and the stored login count goes up by one, e.g. "4" becomes "5". A non-numeric count
			// throws inside the try and ends as status 100.
			if (response.contains("CARD_STATUS")) {
				ResponseParser.parseCardInfo(response);
				activity.prefs
						.edit()
						.putInt("W_RCY_ID",
								MyApplication.wRcyId)
						.putInt("CARD_STATUS",
								MyApplication.cardStatus)
						.putString("ERROR",
								MyApplication.errorMessage)
						.commit();
				int newCount = Integer.parseInt(loginCount) + 1;
				activity.sessionHelper
						.setLoginCount(String
								.valueOf(newCount));
			} else {
				MyApplication.cardStatus = -3;
				return null;
			}
		} catch (Exception e) {
			// Any exception from the request, parsing or prefs write is reported as status 100,
			// the same as an empty reply.
			MyApplication.cardStatus = 100;
		} finally {
			try {
				activity.sessionHelper.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	protected Void doLoginInBackground(Void... params) {
		// Checked here as well as in login, so a missing connection is reported before the profile
		// request.
		if (!CommonUtils.isNetworkAvailable(activity)) {
			MyApplication.cardStatus = 10;
			return null;
		}
		if (activity.cachedLogin) {
			return login();
		}
		// This path needs accessToken and openId from AccessTokenTask. A failed profile request
		// sets status 20 and skips login entirely.
		String requestUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ activity.accessToken + "&openid=" + MyApplication.openId;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(requestUrl);
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		try {
			HttpResponse response = client.execute(httpGet);
			String responseData = EntityUtils
					.toString(response.getEntity(), "UTF-8");
			JSONObject jsonObject = new JSONObject(responseData);
			// optString leaves an empty nickname when the field is absent, and login still runs.
			MyApplication.nickName = jsonObject.optString("nickname");
		} catch (Exception e) {
			MyApplication.cardStatus = 20;
			return null;
		} finally {
			// The profile connection is shut down before login starts its own request.
			client.getConnectionManager().shutdown();
		}
		return login();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return doLoginInBackground(params);
	}
}
