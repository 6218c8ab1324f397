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

			activity.pendingToken = MyApplication.wRcyId + "";
			activity.selectedKeys = new HashSet<String>();
			activity.selectedKeys.add("2");
			try {
				JPushInterface.setAliasAndTags(activity, activity.pendingToken,
						activity.selectedKeys, new AliasTagCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
				// retry with a growing delay until the limit is reached
				activity.startIndex++;
				if (activity.startIndex <= activity.retryLimit) {
					activity.handler.sendMessageDelayed(
							activity.handler.obtainMessage(1001),
							activity.startIndex * 10000);
				}
			}
			break;
		}
	}
}
