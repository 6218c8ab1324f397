/*
 * Click listener that only finishes the pay-password change activity.
 */
package com.galvitia.rey.ui;

import android.view.View;

class ChangePayPwdCancelListener implements View.OnClickListener
{
	final ChangePayPwdActivity activity;

	ChangePayPwdCancelListener(ChangePayPwdActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
