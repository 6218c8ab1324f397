/*
 * Checks going on duty from MainActivity. The toggle marks the courier on duty on the platform
 * server and starts BdjService and the location client. A heartbeat push then posts the latest fix
 * to the server. A second heartbeat within ten seconds updates MyApplication's position but posts
 * nothing. Once on duty, a time tick starts BdjService again. started drains the services the app
 * started, fix builds a location, and heartbeat and tick send a broadcast and idle the main
 * looper.
 */
package com.galvitia.rey.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformServer;

/** Going on duty: the on-duty service, the location client, and the position posted on heartbeats. */
@RunWith(ApacheHttpRunner.class)
public class OnDutyServiceTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void onDutyTheFixIsPostedOnAHeartbeatAndTheServiceKeptAlive() throws Exception {
		final PlatformServer.Courier courier = TestKit.servers().addCourier("u8-duty", 5);
		courier.balance = PlatformServer.DUTY_BALANCE;
		TestKit.signedIn(courier);
		MainActivity main = TestKit.launch(MainActivity.class, null);
		// Before going on duty, a time tick starts no service, so the later restart comes from
		// being on duty.
		started();
		tick();
		assertNull(shadowOf(app).getNextStartedService());

		final TextView toggle = (TextView) main.findViewById(R.id.work_toggle);
		toggle.performClick();
		// The toggle's text changes only after the platform accepts the duty call, so the test
		// waits on it.
		TestKit.until(() -> "收工".equals(toggle.getText().toString()));
		assertTrue(courier.onDuty);
		assertTrue(started().contains(BdjService.class.getName()));
		// The location client starts in the background after the service starts, so the test waits
		// before delivering a fix.
		TestKit.until(() -> app.locationClient.isStarted());
		app.locationClient.deliverLocation(fix(30.5, 114.25));
		heartbeat();
		// The post is asynchronous; the test waits until the server holds the fix.
		TestKit.until(() -> "30.5".equals(courier.latitude));
		assertEquals("114.25", courier.longitude);

		// Another heartbeat within 10 s posts nothing.
		app.locationClient.deliverLocation(fix(31, 115));
		heartbeat();
		// The pause gives any post time to land, so the unchanged server latitude proves none was
		// sent.
		Thread.sleep(1000);
		// The app keeps the new fix as text, written as the double 31.0.
		assertEquals("31.0", MyApplication.latitude);
		assertEquals("30.5", courier.latitude);

		started();
		tick();
		assertEquals(BdjService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** The services the app started since the last call; UnboundBDJService is run as Android would. */
	private List<String> started() {
		List<String> names = new ArrayList<String>();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			names.add(service.getComponent().getClassName());
			// Robolectric records service starts without running them, so UnboundBDJService is
			// created and started here by hand.
			if (service.getComponent().getClassName().equals(UnboundBDJService.class.getName())) {
				Robolectric.buildService(UnboundBDJService.class, service).create().startCommand(0, 1);
			}
		}
		return names;
	}

	private static BDLocation fix(double latitude, double longitude) {
		BDLocation location = new BDLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	private void heartbeat() {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"MES_TYPE\":\"RLS_HEART\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tick() {
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
