/*
 * Click listener that starts a WithdrawTask once the activity's password check passes.
 */
package com.galvitia.rey.ui;

import android.view.View;

class WithdrawClickListener implements View.OnClickListener
{
	final WithDrawActivity activity;

	WithdrawClickListener(WithDrawActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.validatePassword())
		{
			new WithdrawTask(activity).execute();
		}
	}
}
