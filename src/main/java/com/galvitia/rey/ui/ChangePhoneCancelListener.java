/*
 * Click listener that stops and clears the activity's countdown timer, if one is running, and then
 * finishes the phone-number change activity.
 */
package com.galvitia.rey.ui;

import android.view.View;

class ChangePhoneCancelListener implements View.OnClickListener
{
	final ChangePhoneNumActivity activity;

	ChangePhoneCancelListener(ChangePhoneNumActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.countdownTimer != null)
		{
			activity.countdownTimer.cancel();
			// Nulling the field lets a later SendSmsCodeTask create a fresh Timer.
			activity.countdownTimer = null;
		}
		activity.finish();
	}
}
