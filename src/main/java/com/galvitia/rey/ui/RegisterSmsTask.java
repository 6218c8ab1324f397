/*
 * Handles the reply to the request that sends the SMS verification code. On an empty reply, or
 * when smsCode is -1, it shows a toast, sets countdown to 1 and posts message 0, so the next tick
 * starts from a count of 1. Otherwise it starts a timer that ticks every second.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 发送验证码的异步任务执行过程
 *
 */
class RegisterSmsTask extends AsyncRequestTask {

	final RegisterActivity activity;

	RegisterSmsTask(RegisterActivity ra, Context context, boolean showLoading,
			String request, String loadingInfo) {
		super(context, showLoading, request, loadingInfo);
		activity = ra;
	}

	@Override
	public void onResponse(String responseString) {
		if (TextUtils.isEmpty(responseString)) {
			Toast.makeText(activity, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5",
					Toast.LENGTH_SHORT).show();
			activity.countdown = 1;
			activity.handler.sendEmptyMessage(0);
			return;
		}
		ResponseParser.parseVerifyCode(responseString);
		// An SMS code of -1 is treated as an already registered number and takes the same reset
		// path.
		if (-1 == MyApplication.smsCode) {
			Toast.makeText(activity, "该手机号已经注册,请不要重复提交",
					Toast.LENGTH_SHORT).show();
			activity.countdown = 1;
			activity.handler.sendEmptyMessage(0);
			return;
		}
		// The first tick comes after 60 ms, then one every 1000 ms. Each run posts message 0
		// through RegisterCountdownTask.
		activity.timer.schedule(new RegisterCountdownTask(this), 60, 1000);
		// initialPhone keeps the number that was in use when the code request succeeded.
		activity.initialPhone = activity.phone;
	}
}
