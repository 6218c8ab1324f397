/*
 * Click listener that validates the new pay password and, when it is valid, hands its
 * CryptoUtils.encrypt form to a ChangePayPwdTask.
 */
package com.galvitia.rey.ui;

import android.view.View;

import com.galvitia.rey.utils.CryptoUtils;

class ChangePayPwdSubmitListener implements View.OnClickListener
{
	final ChangePayPwdActivity activity;

	ChangePayPwdSubmitListener(ChangePayPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.validatePassword())
		{
			String input = activity.passwordInput.getText().toString();
			// The plain text is not passed to the task; only the encrypted string arrives there as
			// params[0].
			new ChangePayPwdTask(activity).execute(CryptoUtils.encrypt(input));
		}
	}

}
