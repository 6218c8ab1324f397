/*
 * Runs AppHelper.sendLocation with the stored context and trigger type. PushNotifier starts one of
 * these on a new thread for each accepted heartbeat.
 */
package com.galvitia.rey.net;

import android.content.Context;

import com.galvitia.rey.utils.AppHelper;

class PushRunnable implements Runnable {
    final PushNotifier owner;
    private final Context context;
    private final int triggerType;

    PushRunnable(PushNotifier owner, Context context, int triggerType) {
        this.owner = owner;
        this.context = context;
        this.triggerType = triggerType;
    }

    @Override
    public void run() {
        AppHelper.sendLocation(context, triggerType);
    }
}
