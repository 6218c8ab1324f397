// Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served: the app's XG
// receiver gets a text push as the PUSH_MESSAGE broadcast with "content" and "title" extras.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content"),
					intent.getStringExtra("title")));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
