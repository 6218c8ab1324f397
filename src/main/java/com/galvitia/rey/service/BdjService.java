package com.galvitia.rey.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The on-duty service: FragmentMain starts it when the courier goes on duty and stops it when he
 * goes off duty; in between it stays started.
 */
public class BdjService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
