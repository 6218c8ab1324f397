/*
 * Posts message 0 to the register activity's handler on each timer run, handing the countdown tick
 * to that handler.
 */
package com.galvitia.rey.ui;

import java.util.TimerTask;

/**
 * 计时器
 *
 */
class RegisterCountdownTask extends TimerTask {

	final RegisterSmsTask task;

	RegisterCountdownTask(RegisterSmsTask rs) {
		task = rs;
	}

	@Override
	public void run() {
		task.activity.handler.sendEmptyMessage(0);
	}
}
