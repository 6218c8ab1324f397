/*
 * Main-thread handler for the register screen. Message 0 advances the countdown through
 * tickCountdown, and every message is then passed to the base handler.
 */
package com.galvitia.rey.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 界面Handler
 *
 */
class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity ra) {
		activity = ra;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			activity.tickCountdown();
			break;
		}
		super.handleMessage(msg);
	}

}
