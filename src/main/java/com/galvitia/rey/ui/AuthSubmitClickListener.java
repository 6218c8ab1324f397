/*
 * Click listener that runs the activity's ID check and, only if it passes, starts an
 * IdentityVerifyTask with the text typed into the ID field.
 */
package com.galvitia.rey.ui;

import android.view.View;

class AuthSubmitClickListener implements View.OnClickListener
{
	final AuthenticationActivity activity;

	AuthSubmitClickListener(AuthenticationActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.validateId())
		{
			new IdentityVerifyTask(activity).execute(activity.idInput.getText().toString());
		}
	}
}
