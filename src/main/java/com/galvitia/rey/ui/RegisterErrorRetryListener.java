/*
 * Sends the user back to registration. It starts RegisterActivity and finishes the error screen,
 * so pressing back does not return to it.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.view.View;

class RegisterErrorRetryListener implements View.OnClickListener {
    final RegisterErrorActivity activity;

    RegisterErrorRetryListener(RegisterErrorActivity ra) {
        activity = ra;
    }

    @Override
    public void onClick(View v) {
        Intent nextIntent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(nextIntent);
        activity.finish();
    }
}
