/*
 * Closes the balance management screen by finishing its activity when the button is clicked.
 */
package com.galvitia.rey.ui;

import android.view.View;

/**
 * 返回按钮的监听器
 *
 */
class MoneyManagerBackListener implements View.OnClickListener {

    final MoneyManagerActivity activity;

    MoneyManagerBackListener(MoneyManagerActivity ra) {
        activity = ra;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
