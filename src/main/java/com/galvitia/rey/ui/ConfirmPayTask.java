/*
 * Request task whose response handler hands any non-empty response text to
 * ResponseParser.parseCycleCount. The constructor passes context, loading flag, request JSON and
 * loading message to AsyncRequestTask and keeps a reference to the pay-confirmation screen.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class ConfirmPayTask extends AsyncRequestTask
{
    final ConfirmPayActivity activity;

    public ConfirmPayTask(ConfirmPayActivity confirmPayActivity, Context context, boolean showLoading, String requestJson, String loadingMsg)
    {
    	super(context,showLoading,requestJson,loadingMsg);
    	this.activity = confirmPayActivity;
    }
    
    @Override
    public void onResponse(String response){
        if (!TextUtils.isEmpty(response)){
        	ResponseParser.parseCycleCount(response);
        }
    }
}
