package com.galvitia.rey.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands a JPush custom message to PushNotifier (trigger 1: JPush). A payload without MES_TYPE
 * carries its type as the key of the encrypted text.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            PushNotifier.getInstance().handlePush(context, message, !message.contains("MES_TYPE"), 1);
        }
    }
}
