/*
 * Click listener that closes the account detail screen it was built with, by calling finish on it.
 */
package com.galvitia.rey.ui;

import android.view.View;

class FinishOnClickListener
  implements View.OnClickListener
{
  final AccountDetailActivity activity;

  FinishOnClickListener(AccountDetailActivity accountDetailActivity)
  {
    this.activity = accountDetailActivity;
  }

  public void onClick(View v)
  {
    this.activity.finish();
  }
}
