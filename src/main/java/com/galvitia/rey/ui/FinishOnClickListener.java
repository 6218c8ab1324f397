package com.galvitia.rey.ui;

import android.view.View;

/**
 * Closes the given AccountDetailActivity on any click.
 */
class FinishOnClickListener
  implements View.OnClickListener
{
  final AccountDetailActivity activity;

  FinishOnClickListener(AccountDetailActivity paramAccountDetailActivity)
  {
    this.activity = paramAccountDetailActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
