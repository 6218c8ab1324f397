/*
 * Click listener that closes the authentication activity it was built with, and does nothing else.
 */
package com.galvitia.rey.ui;

import android.view.View;

class AuthCancelClickListener implements View.OnClickListener
{
	final AuthenticationActivity activity;

	AuthCancelClickListener(AuthenticationActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
