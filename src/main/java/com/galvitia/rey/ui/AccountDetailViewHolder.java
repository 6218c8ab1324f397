/*
 * Holds the three text views of one account-detail row, plus the activity that created it.
 */
package com.galvitia.rey.ui;

import android.widget.TextView;

class AccountDetailViewHolder
{
	TextView nameView;
	TextView timeView;
	TextView moneyView;

	final AccountDetailActivity activity;

	AccountDetailViewHolder(AccountDetailActivity act)
	{
		this.activity = act;
	}
}
