/*
 * Timer task that counts its runs in activity.pollCount. It queries payment status on runs 0, 5,
 * 10 and 20 and sends message 0 to resultHandler on run 30.
 */
package com.galvitia.rey.ui;

import java.util.TimerTask;

/**
 * 定时轮询支付结果
 *
 */
class PayStatusTask extends TimerTask {

	final ConfirmPayActivity activity;

	PayStatusTask(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.pollCount == 0 || activity.pollCount == 5
				|| activity.pollCount == 10 || activity.pollCount == 20) {
			activity.queryPayStatus();
		} else if (activity.pollCount == 30) {
			activity.resultHandler.sendEmptyMessage(0);
		}
		// The counter grows on every run, so runs after the thirtieth only keep counting.
		activity.pollCount++;
	}
}
