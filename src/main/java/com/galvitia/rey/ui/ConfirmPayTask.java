package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class ConfirmPayTask extends AsyncRequestTask
{
    final ConfirmPayActivity activity;

    public ConfirmPayTask(ConfirmPayActivity paramConfirmPayActivity, Context paramContext, boolean paramBoolean, String paramString1, String paramString2)
    {
    	super(paramContext,paramBoolean,paramString1,paramString2);
    	this.activity = paramConfirmPayActivity;
    }
    
    @Override
    public void onResponse(String paramString){
        if (!TextUtils.isEmpty(paramString)){
        	ResponseParser.parseCycleCount(paramString);
        }
    }
}
