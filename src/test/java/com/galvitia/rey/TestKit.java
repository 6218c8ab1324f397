package com.galvitia.rey;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.PlatformServer;
import standin.StandIns;

/** What the tests share: the stand-ins, the looper and background tasks, the started screens. */
public final class TestKit {

	private TestKit() {
	}

	/**
	 * Starts the stand-ins once per JVM and forgets their state; each test runs in a new application, so
	 * the app's process-wide singletons and its database are forgotten too, as on a fresh install. The
	 * device's media store is there, as the camera and the album need it.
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
		Robolectric.buildContentProvider(Media.class).create("media");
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

	/** The device's media store: one photo in one album; a scanned file keeps its file:// Uri. */
	public static class Media extends ContentProvider {
		public static String photo;

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { 1, photo, "b1", "Camera" });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}
}
