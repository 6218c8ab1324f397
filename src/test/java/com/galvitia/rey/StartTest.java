/*
 * Checks that on a fresh install the splash, given four seconds of app clock, starts LoginActivity
 * as its next screen.
 */
package com.galvitia.rey;

import static org.junit.Assert.assertEquals;

import com.galvitia.rey.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ApacheHttpRunner.class)
public class StartTest {

	@Test
	public void freshInstallGoesFromSplashToLogin() throws Exception {
		// servers() clears the stored ids and the database, so the splash starts from the state of
		// a new install.
		TestKit.servers();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		TestKit.advance(4000);
		assertEquals(LoginActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
	}
}
