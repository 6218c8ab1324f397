/*
 * Timer task that SendSmsCodeTask schedules once per second. It decrements remainingSeconds and
 * posts 0 to countdownHandler while time remains, or 1 once the count reaches zero.
 */
package com.galvitia.rey.ui;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask
{

	final SendSmsCodeTask task;

	CountdownTimerTask(SendSmsCodeTask task)
	{
		super();
		this.task = task;
	}

	@Override
	public void run()
	{
		ChangePhoneNumActivity phoneActivity = task.activity;
		int remaining = phoneActivity.remainingSeconds - 1;
		phoneActivity.remainingSeconds = remaining;
		// Starting from 1, the decrement gives 0, so the last tick sends 1.
		if (remaining > 0)
		{
			task.activity.countdownHandler.sendEmptyMessage(0);
		}
		else
		{
			task.activity.countdownHandler.sendEmptyMessage(1);
		}
	}
}
