/*
 * Publishes word list version 2 and app build 2.0 on the platform server, then launches
 * MainActivity for a signed-in courier. The test checks that the app downloads the build, asks
 * Android to install it and finishes itself. It also checks that the app stores the word list
 * version under REC_VERSION. Running MyApplication.onCreate again then shows that the stored list
 * is the one loaded at the next start.
 */
package com.galvitia.rey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.PlatformServer;

/** MainActivity.checkUpdate: PCY_UPDATE, UpdateCheckTask, the word list and the new version's install. */
@RunWith(ApacheHttpRunner.class)
public class UpdateCheckTest {

	@Test
	public void aNewWordListIsKeptAndANewVersionInstalled() throws Exception {
		PlatformServer server = TestKit.servers();
		TestKit.signedIn(server.addCourier("u-zhao", 5));
		server.publishRetypeWords("2", "废纸", "塑料");
		byte[] apk = {80, 75, 3, 4};
		server.publishApp("2.0", apk);
		MainActivity main = TestKit.launch(MainActivity.class, null);
		Intent install = TestKit.awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at a downloaded file whose contents must match the published
		// bytes exactly.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(main.isFinishing());
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(main).getString("REC_VERSION", ""));
		// the next start reads the new list
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(Arrays.asList("废纸", "塑料"), Arrays.asList(MyApplication.retypeWords));
	}
}
