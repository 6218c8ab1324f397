/*
 * Full-screen web page viewer. It takes its URL from the "URL" extra, falls back to the help page,
 * and sets a title and optional request headers by matching the URL against known pages. Back
 * navigation steps through web history until the page is back at its start URL, then closes the
 * activity. The WebView is detached and destroyed when the activity is destroyed.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled" })
public class ServiceCenterWebActivity extends Activity {
	
	private WebView webView;
	private String pageUrl;
	private TextView titleView;
	private LinearLayout containerLayout;

	@SuppressLint({ "NewApi" })
	private void setupWebView() {
		this.pageUrl = getIntent().getStringExtra("URL");
		// An absent or empty extra both lead to the help page.
		if (TextUtils.isEmpty(this.pageUrl)) {
			this.pageUrl = "http://portal.example:8081/servers/help.jsp";
		}
		this.titleView = ((TextView)findViewById(2131296423));
		this.containerLayout = ((LinearLayout)findViewById(2131296422));
		this.webView = ((WebView)findViewById(2131296425));
		WebSettings settings = this.webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// These file-URL restrictions are only applied on API 16 and up, since the setters do not
		// exist before that level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setJavaScriptEnabled(true);
		// On Android versions that AppHelper reports as old, a named JavaScript interface is
		// removed from the WebView.
		if (AppHelper.isOldAndroidVersion()) {
			this.webView.removeJavascriptInterface("searchBoxJavaBredge_");
		}
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// Matching ignores case. Only the map, rewards and opinion pages add headers (location, or
		// wRcyId as text), and only the rewards page makes an extra view visible. Any URL that
		// matches none of the known pages gets the generic detail title.
		if (this.pageUrl.equalsIgnoreCase("http://portal.example:8081/servers/mapdump.jsp")) {
			this.titleView.setText("回收站地图");
			extraHeaders.put("LONGITUDE", MyApplication.longitude);
			extraHeaders.put("LATITUDE", MyApplication.latitude);
		} else if (this.pageUrl.equalsIgnoreCase("http://portal.example:8081/servers/rewards.jsp")) {
			findViewById(2131296424).setVisibility(View.VISIBLE);
			this.titleView.setText("奖励中心");
			extraHeaders.put("W_RCY_ID", new StringBuilder(String.valueOf(MyApplication.wRcyId)).toString());
		} else if (this.pageUrl.equalsIgnoreCase("http://portal.example:8081/servers/opinion.jsp")) {
			this.titleView.setText("意见反馈");
			extraHeaders.put("W_RCY_ID", new StringBuilder(String.valueOf(MyApplication.wRcyId)).toString());
		} else if (this.pageUrl.equalsIgnoreCase("http://portal.example:8081/servers/help.jsp")) {
			this.titleView.setText("帮助说明");
		} else if (this.pageUrl.equalsIgnoreCase("http://wx.app.example/WxClient/client/homePage/userAgreementPageB.jsp")) {
			this.titleView.setText("用户协议");
		} else {
			this.titleView.setText("资讯详情");
		}
		// With no extra headers the plain loadUrl overload is used.
		if (extraHeaders.isEmpty()) {
			this.webView.loadUrl(this.pageUrl);
		} else {
			this.webView.loadUrl(this.pageUrl, extraHeaders);
		}
		this.webView.setWebViewClient(new ServiceCenterWebViewClient(this));
	}
	
	public boolean canGoBackInWeb() {
		String url = this.webView.getUrl();
		// True only if there is history and the current URL differs from the start URL. So after
		// following links and coming back to the start page, Back closes the screen even though
		// history remains.
		return (this.webView.canGoBack()) && (!(url.equalsIgnoreCase(this.pageUrl)));
	}
	
	public void back(View view) {
		if (canGoBackInWeb()) {
			this.webView.goBack();
		} else {
			finish();
		}
	}
	
	public void detail(View view) {
		// Loads the rewards description page without the extra headers used for the rewards page.
		this.webView.loadUrl("http://portal.example:8081/servers/rewardsDescription.jsp");
	}
	
	public void onBackPressed() {
		if (canGoBackInWeb()) {
			this.webView.goBack();
		} else {
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(2130903074);
		setupWebView();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its container before destroy is called on it.
		this.containerLayout.removeView(this.webView);
		this.webView.removeAllViews();
		this.webView.destroy();
	}
}
