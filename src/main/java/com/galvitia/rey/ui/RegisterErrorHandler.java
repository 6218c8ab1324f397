/*
 * On message 1001, sets the JPush alias and tags for the current user, retrying on failure. The
 * alias is the string form of wRcyId, and the tag set holds only "2". Results arrive in
 * RegisterAliasCallback, which shares retryCount and maxRetry with the exception path here.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.galvitia.rey.MyApplication;

import java.util.HashSet;

/**
 * JPush Alias 设置处理机制
 */
class RegisterErrorHandler extends Handler {
    final RegisterErrorActivity activity;

    RegisterErrorHandler(RegisterErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                activity.alias = new StringBuilder(String.valueOf(MyApplication.wRcyId)).toString();
                activity.pushTags = new HashSet<String>();
                activity.pushTags.add("2");
                try {
                    JPushInterface.setAliasAndTags(activity, activity.alias, activity.pushTags, new RegisterAliasCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.retryCount++;
                    // This uses the same linear backoff as the callback: retry n waits n times 10
                    // seconds. Retrying stops once retryCount exceeds maxRetry.
                    if (activity.retryCount <= activity.maxRetry) {
                        activity.handler.sendMessageDelayed(
                                activity.handler.obtainMessage(1001),
                                activity.retryCount * 10 * 1000);
                    }
                }
                break;
        }

    }

}
