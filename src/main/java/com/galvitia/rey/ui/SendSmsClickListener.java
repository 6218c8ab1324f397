/*
 * Click listener that, for a valid phone, records the typed number as smsPhoneNumber and starts
 * SendSmsCodeTask; otherwise it shows an invalid-number toast.
 */
package com.galvitia.rey.ui;

import android.view.View;
import android.widget.Toast;

class SendSmsClickListener implements View.OnClickListener
{
	final ChangePhoneNumActivity activity;

	SendSmsClickListener(ChangePhoneNumActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.isPhoneValid())
		{
			// The number is stored before sending so that ChangePhoneSubmitListener can reject a
			// later edit of it.
			activity.smsPhoneNumber = activity.phoneInput.getText().toString();
			new SendSmsCodeTask(activity).execute();
		}
		else
		{
			Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}
	}
}
