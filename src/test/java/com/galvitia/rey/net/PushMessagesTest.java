/*
 * Feeds push payloads to the app as broadcasts shaped like JPush's and XG's, then checks what
 * PushNotifier leaves behind: kept messages and unread counts, notifications and the intents they
 * open, banners, the fetched splash image and cancelled orders. jpush and xg send one broadcast
 * each and idle the main looper, so the receivers have run before any assertion. sealed builds the
 * encrypted form of a payload. unread and banner each open and close their own OrderMessageDao.
 * setUp resets the app and its database before every test.
 */
package com.galvitia.rey.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.LaunchActivity;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.database.AppDatabaseHelper;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.DelOrderActivity;
import com.galvitia.rey.ui.MyMsgDetailActivity;
import com.galvitia.rey.utils.CryptoUtils;
import com.galvitia.rey.utils.GzipUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import standin.PlatformServer;
import standin.StandIns;

/** Push messages as JPush and XG hand them to the app's receivers, through each branch of PushNotifier. */
@RunWith(ApacheHttpRunner.class)
public class PushMessagesTest {

	/**
	 * Robolectric gives each test a new application, so these fields belong to that test's app.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		TestKit.servers();
	}

	@Test
	public void messagePushIsStoredAnnouncedAndOpensItsDetail() throws Exception {
		// The message ends an hour from now, so it is current and kept.
		jpush(message("m-1", "停水通知", 3600000).toString());
		assertEquals(1, unread());
		// Storing an unread message also broadcasts the unread-message action, which the screens
		// can listen for.
		assertTrue(shadowOf(app).getBroadcastIntents().toString().contains("com.galvitia.rey.unreadmsg"));
		Intent open = opens(onlyNotice());
		assertEquals(MyMsgDetailActivity.class.getName(), open.getComponent().getClassName());
		MyMsgDetailActivity detail = TestKit.launch(MyMsgDetailActivity.class, open);
		assertEquals("停水通知", ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
		// Opening the detail marks the message read, which brings the count back to zero.
		assertEquals(0, unread());
	}

	@Test
	public void encryptedPushesAreReadWhileExpiredOrUndecryptableOnesAreDropped() throws Exception {
		// The encrypted message is read like a plain one: it is kept and announced once.
		xg(sealed("RLS_TASK_MESSAGE", message("m-2", "加密通知", 3600000)));
		assertEquals(1, unread());
		assertEquals(1, shadowOf(notices).size());
		// Expired messages, with END_TIME a second in the past, are dropped whether sealed or
		// plain.
		xg(sealed("RLS_TASK_MESSAGE", message("m-3", "过期", -1000)));
		jpush(message("m-4", "过期", -1000).toString());
		// Payloads that fail decryption are dropped for the message, media and order types alike,
		// so the unread count stays at one.
		xg("{\"RLS_TASK_MESSAGE\":\"bm90IGEgY2lwaGVy\"}");
		xg("{\"RLS_TASK_MEDIA\":\"bm90IGEgY2lwaGVy\"}");
		xg("{\"RLS_CYCLE_ORDER\":\"bm90IGEgY2lwaGVy\"}");
		assertEquals(1, unread());
		// A message already kept is updated and unread again, without a second notice.
		notices.cancelAll();
		jpush(message("m-2", "加密通知(更新)", 3600000).toString());
		assertEquals(1, unread());
		assertEquals(0, shadowOf(notices).size());
	}

	@Test
	public void mediaPushFetchesTheSplashAndKeepsBanners() throws Exception {
		// A 7 by 5 image makes the later width check tell the fetched splash from any default
		// image.
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StandIns.upload().put("splash.png", png.toByteArray());
		jpush(media("A").put("MEDIA_PATH", StandIns.upload().urlOf("splash.png")).toString());
		// The splash push does not download the image itself; it starts a service with CODE 1,
		// which the test then runs by hand.
		Intent fetch = shadowOf(app).getNextStartedService();
		assertEquals(1, fetch.getIntExtra("CODE", 0));
		Robolectric.buildService(UnboundBDJService.class, fetch).create().startCommand(0, 1);
		final File splash = new File(app.getFilesDir(), "SANPIN.tmp");
		// Waits until every byte is written to SANPIN.tmp and SANPIN_CODE is stored, since the
		// download runs in the background.
		TestKit.until(() -> splash.length() == png.size()
				&& !PreferenceManager.getDefaultSharedPreferences(app).getString("SANPIN_CODE", "").isEmpty());
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
		ImageView shown = (ImageView) launch.findViewById(R.id.aty_launch_image);
		// A width of 7 proves the splash shows the fetched file.
		assertEquals(7, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// PLAY_SQE B2 with MEDIA_ID 77 is kept as a banner; a later push with DEL_MEDIA_ID 77
		// removes it.
		jpush(media("B2").put("MEDIA_ID", 77).put("MEDIA_PATH", "http://upload.example/b.png").toString());
		assertTrue(banner("77"));
		jpush(media("B2").put("DEL_MEDIA_ID", "77").toString());
		assertFalse(banner("77"));
	}

	@Test
	public void reminderPushOpensTheMainScreenAtMostOnceAMinute() throws Exception {
		jpush("{\"MES_TYPE\":\"RLS_COD_WARN\"}");
		Intent open = opens(onlyNotice());
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// FLAG 1 on the main-screen intent marks it as opened from the reminder.
		assertEquals(1, open.getIntExtra("FLAG", 0));
		notices.cancelAll();
		// A second reminder right away is held back by the one-minute window.
		jpush("{\"MES_TYPE\":\"RLS_COD_WARN\"}");
		assertEquals(0, shadowOf(notices).size());
		// Backdating the last reminder time by 61 seconds puts it outside the window, so the next
		// reminder shows.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("b_RLS_COD_WARN_Long", System.currentTimeMillis() - 61000).commit();
		jpush("{\"MES_TYPE\":\"RLS_COD_WARN\"}");
		assertEquals(1, shadowOf(notices).size());
	}

	@Test
	public void cancelledOrderPushTakesItOffTheListAndOpensItsNotice() throws Exception {
		PlatformServer server = StandIns.platform();
		PlatformServer.Courier courier = server.addCourier("u8-cancel", 5);
		TestKit.signedIn(courier);
		PlatformServer.Order order = server.addOrder("u8-cancel", 0, "王女士", "13900000000", "幸福路1号", "qr");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView list = (ListView) main.get().findViewById(R.id.cycleorder2_listview);
		// Waits for the order list to load in the background before anything is cancelled.
		TestKit.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The order is cancelled on the server before the push, so the list that is reloaded on
		// resume drops it.
		server.cancelOrder(order.id);
		jpush("{\"MES_TYPE\":\"RLS_CYCLE_ORDER\",\"DEL_ORDER_ID\":" + order.id + "}");
		Intent open = opens(onlyNotice());
		DelOrderActivity notice = TestKit.launch(DelOrderActivity.class, open);
		assertEquals("王女士", ((TextView) notice.findViewById(R.id.delorder_user)).getText().toString());
		// Pausing and resuming reloads the list, which loses one row.
		main.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		PlatformServer.Order second = server.addOrder("u8-cancel", 0, "李先生", "13900000001", "幸福路2号", "qr2");
		// A full stop and restart reloads the list with the new order.
		main.pause().stop().restart().start().resume();
		TestKit.until(() -> list.getAdapter().getCount() == 3);
		// a second cancelled order: each notice opens its own order
		server.cancelOrder(second.id);
		jpush("{\"MES_TYPE\":\"RLS_CYCLE_ORDER\",\"DEL_ORDER_ID\":" + second.id + "}");
		// Names from every notice's DEL_ORDER show that each notice carries its own order, not a
		// shared one.
		Set<String> opened = new HashSet<>();
		for (Notification n : shadowOf(notices).getAllNotifications()) {
			opened.add(((CycleOrder2Do) opens(n).getSerializableExtra("DEL_ORDER")).getNAME());
		}
		assertEquals(new HashSet<>(Arrays.asList("王女士", "李先生")), opened);
	}

	private void jpush(String text) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void xg(String text) {
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * BEGIN_TIME is now and END_TIME is now plus endsIn, so a negative endsIn gives a message that
	 * has already expired.
	 */
	private static JSONObject message(String id, String title, long endsIn) throws Exception {
		long now = System.currentTimeMillis();
		return new JSONObject().put("MES_TYPE", "RLS_TASK_MESSAGE").put("MES_ID", id).put("MES_TITLE", title)
				.put("MES_TEXT", "内容 " + id).put("BEGIN_TIME", now).put("END_TIME", now + endsIn);
	}

	private static JSONObject media(String playSequence) throws Exception {
		return new JSONObject().put("MES_TYPE", "RLS_TASK_MEDIA").put("MEDIA_TYPE", "3").put("PLAY_SQE", playSequence)
				.put("END_TIME", System.currentTimeMillis() + 3600000);
	}

	/** The payload as the server encrypts it: {type: text(cipher(gzip(json)))}. */
	private static String sealed(String type, JSONObject payload) throws Exception {
		// The payload is gzipped, then encrypted, then encoded as text; the app has to undo these
		// steps in reverse order.
		byte[] cipher = CryptoUtils.encrypt(GzipUtils.gzipCompress(payload.toString().getBytes("UTF-8")),
				"YOUR_CIPHER_KEY".getBytes());
		return new JSONObject().put(type, CryptoUtils.encode(cipher)).toString();
	}

	/**
	 * Fails unless exactly one notification is showing, then returns it.
	 */
	private Notification onlyNotice() {
		List<Notification> all = shadowOf(notices).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	/**
	 * Reads the intent saved in the notification's PendingIntent without sending it.
	 */
	private static Intent opens(Notification notice) {
		return shadowOf(notice.contentIntent).getSavedIntent();
	}

	private int unread() {
		OrderMessageDao dao = new OrderMessageDao(app);
		dao.openDatabase();
		int count = dao.countUnreadMessages();
		dao.close();
		return count;
	}

	private boolean banner(String id) {
		OrderMessageDao dao = new OrderMessageDao(app);
		dao.openDatabase();
		boolean kept = dao.hasBanner(id);
		dao.close();
		return kept;
	}
}
