/*
 * Main-thread handler for message 1001, which registers the device with the push service under an
 * alias built from MyApplication.wRcyId and the single tag "2". The result arrives in
 * AliasTagCallback, which retries through this same message.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.galvitia.rey.MyApplication;

import java.util.HashSet;

class RegisterFourHandler extends Handler {

	final RegisterFourActivity activity;

	RegisterFourHandler(RegisterFourActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1001:

			// Alias and tags are stored on the activity so the callback can save exactly what was
			// sent.
			activity.alias = MyApplication.wRcyId + "";
			activity.pushTags = new HashSet<String>();
			activity.pushTags.add("2");
			try {
				JPushInterface.setAliasAndTags(activity, activity.alias,
						activity.pushTags, new AliasTagCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
				// retry with a growing delay until the limit is reached
				activity.retryCount++;
				if (activity.retryCount <= activity.retryLimit) {
					// The wait is retryCount × 10 seconds, so 10 s, then 20 s, and so on, until
					// retryCount passes retryLimit.
					activity.handler.sendMessageDelayed(
							activity.handler.obtainMessage(1001),
							activity.retryCount * 10000);
				}
			}
			break;
		}
	}
}
