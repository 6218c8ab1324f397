/*
 * Click listener that finishes the withdraw activity and does nothing else.
 */
package com.galvitia.rey.ui;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener
{
	final WithDrawActivity activity;

	CloseActivityClickListener(WithDrawActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
