package com.galvitia.rey;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.PlatformServer;
import standin.StandIns;

/** What the jobs' tests share: the stand-ins, the looper and background tasks, the started screens. */
public final class TestKit {

	private TestKit() {
	}

	/**
	 * Starts the stand-ins once per JVM and forgets their state; each test runs in a new application, so
	 * the app's process-wide singletons and its database are forgotten too, as on a fresh install.
	 */
	public static PlatformServer servers() throws Exception {
		for (String[] single : new String[][] { { "utils.LoadingDialog", "dialog" },
				{ "database.AppDatabaseHelper", "mHelper" }, { "net.PushNotifier", "instance" },
				{ "utils.AppHelper", "lastClick" }, { "utils.AppHelper", "last10Seconds" } }) {
			Field field = Class.forName("com.galvitia.rey." + single[0]).getDeclaredField(single[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == long.class ? (Object) 0L : null);
		}
		RuntimeEnvironment.getApplication().deleteDatabase("bdjrey.db");
		StandIns.start();
		StandIns.reset();
		return StandIns.platform();
	}

	/** Runs the main looper, letting background tasks (AsyncTask, AbTaskQueue) finish, until done holds. */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Moves the app's clock on (animations, delayed messages, countdowns). */
	public static void advance(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** The next screen the app started, or null. */
	public static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start its next screen and returns its intent. */
	public static Intent awaitStarted() throws Exception {
		final Intent[] next = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = nextStarted()) != null;
			}
		});
		return next[0];
	}

	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Stores a courier's ids as WeChat login leaves them, in preferences and in MyApplication. */
	public static void signedIn(PlatformServer.Courier courier) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UNION_ID", courier.unionId).putString("OPEN_ID", "open-" + courier.unionId)
				.putInt("W_RCY_ID", courier.wRcyId).commit();
		MyApplication.unionId = courier.unionId;
		MyApplication.openId = "open-" + courier.unionId;
		MyApplication.wRcyId = courier.wRcyId;
	}
}
