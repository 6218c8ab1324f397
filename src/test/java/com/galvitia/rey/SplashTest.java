/*
 * Covers LaunchActivity in two parts. The first is the splash image and its refresh through
 * UnboundBDJService. The second is the no-network dialog, with OK to retry and the negative button
 * to quit. The dialog helpers come from AutoLoginTest.
 */
package com.galvitia.rey;

import static com.galvitia.rey.AutoLoginTest.awaitDialog;
import static com.galvitia.rey.AutoLoginTest.press;
import static com.galvitia.rey.AutoLoginTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.StandIns;

/** The splash (LaunchActivity): its image, the media refresh, and the network check. */
@RunWith(ApacheHttpRunner.class)
public class SplashTest {

	@Test
	public void theSplashShowsTheLastFetchedMediaAndFetchesItAgain() throws Exception {
		TestKit.servers();
		Application app = RuntimeEnvironment.getApplication();
		// The app's own png resource is served as the media, so the stored copy can be compared
		// with it byte for byte.
		final byte[] media = Files.readAllBytes(Paths.get("src/main/res/drawable/default_pic_bg.png"));
		StandIns.upload().put("media.png", media);
		String uri = StandIns.upload().urlOf("media.png");
		// SANPIN_URI and SANPIN_CODE are both set to the upload's URL before any splash is
		// created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SANPIN_URI", uri)
				.putString("SANPIN_CODE", uri).commit();
		ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).create();
		// Checked right after create, before any fetch has run, so the first splash shows
		// splash_default.
		assertEquals(R.drawable.splash_default, shadowOf(first.get().splashView.getDrawable()).getCreatedFromResId());
		first.start().resume().visible();
		TestKit.advance(4000);
		Intent fetch = shadowOf(app).getNextStartedService();
		// The first service the splash starts must carry CODE 1, the media fetch.
		assertEquals(1, fetch.getIntExtra("CODE", 0));
		Robolectric.buildService(UnboundBDJService.class, fetch).create().startCommand(0, 1);
		final File stored = new File(app.getFilesDir(), "SANPIN.tmp");
		// The download runs asynchronously. The test waits until the stored file has the full
		// length, then compares its contents.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return stored.length() == media.length;
			}
		});
		assertArrayEquals(media, Files.readAllBytes(stored.toPath()));
		LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).create().get();
		// A new splash created after the download no longer shows the default resource.
		assertNotEquals(R.drawable.splash_default, shadowOf(second.splashView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutNetworkTheSplashOffersRetryAndQuit() throws Exception {
		TestKit.servers();
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the real network info so it can be restored later; setting null makes the app see
		// no active network.
		NetworkInfo on = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		TestKit.advance(4000);
		AlertDialog dialog = awaitDialog();
		assertEquals("网络连接不可用，请开启wifi或3G网络后重试。", text(dialog));
		// Pressing OK while the network is still off brings the same dialog back.
		press(dialog, true);
		// still no network: asked again; with it back, the retry goes on to login
		dialog = awaitDialog();
		// The network is restored before the second OK, so that retry gets through and opens
		// LoginActivity.
		shadowOf(net).setActiveNetworkInfo(on);
		press(dialog, true);
		assertEquals(LoginActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		// A fresh splash without network, answered with the negative button, must finish.
		shadowOf(net).setActiveNetworkInfo(null);
		splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		TestKit.advance(4000);
		press(awaitDialog(), false);
		assertTrue(splash.isFinishing());
	}
}
