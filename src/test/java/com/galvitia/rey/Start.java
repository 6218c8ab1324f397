package com.galvitia.rey;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.StandIns;

/**
 * The start: does the host's part (Android's) for the app under Robolectric. Starts the stand-ins,
 * launches LaunchActivity with MyApplication as Android would, lets the splash run out and prints the
 * screens the app reaches. Run: mvn -B test -Dtest=Start
 */
@RunWith(ApacheHttpRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StandIns.start();
		Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		System.out.println("[start] screen: " + screen.getClass().getSimpleName());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("[start] screen: " + (next == null ? "none" : next.getComponent().getShortClassName()));
	}
}
