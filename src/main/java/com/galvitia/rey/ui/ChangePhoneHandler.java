/*
 * Handler for the SMS resend countdown. Message 0 shows the remaining seconds on the send-code
 * button; message 1 stops the timer, resets the counter and re-enables the button.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;

import com.galvitia.rey.R;

class ChangePhoneHandler extends Handler
{
	final ChangePhoneNumActivity activity;

	ChangePhoneHandler(ChangePhoneNumActivity act)
	{
		this.activity = act;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// For example, remainingSeconds 42 puts (42) at the end of the button text.
			activity.sendCodeButton
					.setText(String.format("重新发送(%s)", Integer.valueOf(activity.remainingSeconds)));
			break;
		case 1:
			if (activity.countdownTimer != null)
			{
				activity.countdownTimer.cancel();
				activity.countdownTimer = null;
			}
			// Resetting to countdownSeconds makes the next countdown start again from its full
			// length.
			activity.remainingSeconds = activity.countdownSeconds;
			activity.sendCodeButton.setText(activity.getResources().getString(R.string.sendValidateCode));
			activity.sendCodeButton.setClickable(true);
			break;
		}
	}
}
