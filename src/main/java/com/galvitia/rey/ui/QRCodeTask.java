/*
 * Fetches the address of the user's QR code image and shows it. onPreExecute opens a loading
 * dialog. doInBackground sends an HTTP GET carrying wRcyId and stores the response body in the
 * activity's qrUrl. onPostExecute closes the dialog and either loads the image into qrImageView
 * or, when qrUrl is empty, shows a long toast.
 */
package com.galvitia.rey.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.utils.LoadingDialog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 设置二维码的异步任务
 *
 */
class QRCodeTask extends AsyncTask<Void, Void, Void> {

	final QRCodeActivity activity;

	QRCodeTask(QRCodeActivity ra) {
		activity = ra;
	}

	/**
	 * Runs on a worker thread. On a network error qrUrl keeps whatever value it had before.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			HttpGet get = new HttpGet("http://wx.app.example/WxClient/QRurlServlet?userid=" + MyApplication.wRcyId);
			HttpResponse response = new DefaultHttpClient().execute(get);
			// The whole response body becomes qrUrl, whatever its content. Only the caching step
			// below checks it.
			activity.qrUrl = EntityUtils.toString(response.getEntity());
			// Only a body containing "ticket" is cached, together with qrTime, in prefs.
			if (!TextUtils.isEmpty(activity.qrUrl) && activity.qrUrl.contains("ticket")) {
				// qrTime is saved as it already stands in the activity; this task does not set it.
				activity.prefs.edit().putLong("QRCodeTIME", activity.qrTime)
						.putString("QRCodeURL", activity.qrUrl).commit();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		LoadingDialog.dismiss();
		// Any non-empty qrUrl is displayed, even one without "ticket". Only caching requires that
		// text.
		if (!TextUtils.isEmpty(activity.qrUrl)) {
			activity.imageLoader.displayImage(activity.qrUrl,
					activity.qrImageView);
		} else {
			Toast.makeText(activity, "连接服务器失败，请返回重试", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LoadingDialog.show("正在加载,请稍候", activity);
	}
}
