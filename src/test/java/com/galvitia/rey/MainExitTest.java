/*
 * Starts MainActivity for an on-duty courier with ONLINE set. The first back press must close the
 * sliding menu, and the second must leave the activity unfinished. The test then destroys the
 * activity, runs the service intent with CODE 2 through UnboundBDJService, and waits until the
 * server shows the courier off duty. Finally it checks that ONLINE is false.
 */
package com.galvitia.rey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galvitia.rey.service.UnboundBDJService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.PlatformServer;

/** Leaving the main screen: back moves the app to the background, its end reports the courier offline. */
@RunWith(ApacheHttpRunner.class)
public class MainExitTest {

	@Test
	public void backKeepsTheMainScreenAndItsEndReportsOffline() throws Exception {
		final PlatformServer.Courier zhao = TestKit.servers().addCourier("u-zhao", 5);
		zhao.onDuty = true;
		TestKit.signedIn(zhao);
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ONLINE", true).commit();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.slidingMenu.showMenu();
		TestKit.advance(1000);
		main.get().onBackPressed();
		TestKit.advance(1000);
		assertFalse(MainActivity.slidingMenu.isMenuShowing());
		main.get().onBackPressed();
		TestKit.advance(1000);
		assertFalse(main.get().isFinishing());
		main.pause().stop().destroy();
		Intent offline;
		// Skips services started earlier and stops at the first one with CODE 2, the offline
		// report.
		do {
			offline = shadowOf(app).getNextStartedService();
		} while (offline.getIntExtra("CODE", 0) != 2);
		assertEquals("u-zhao", offline.getStringExtra("UNION_ID"));
		// Robolectric only records started services, so the test runs the service by hand;
		// startCommand sends the report.
		Robolectric.buildService(UnboundBDJService.class, offline).create().startCommand(0, 1);
		// The report finishes asynchronously, so the test polls the courier's onDuty flag.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return !zhao.onDuty;
			}
		});
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ONLINE", true));
	}
}
