package com.galvitia.rey.net;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * Hands an XG text message to PushNotifier (trigger 2: XG), read as JPushReceiver reads its own.
 */
public class XGPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = message.getContent();
        PushNotifier.getInstance().handlePush(context, text, !text.contains("MES_TYPE"), 2);
    }
}
