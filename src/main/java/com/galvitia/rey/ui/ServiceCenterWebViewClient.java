/*
 * Keeps link navigation inside the WebView: each clicked URL is loaded in the same view, and
 * returning true stops the system from handling it.
 */
package com.galvitia.rey.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceCenterWebViewClient extends WebViewClient{

    final ServiceCenterWebActivity activity;
    ServiceCenterWebViewClient(ServiceCenterWebActivity activity){
    	this.activity=activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
