package com.galvitia.rey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.service.UnboundBDJService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.PlatformServer;

/** Issue 7, jobs 1-4: paying the customer for an order. */
@RunWith(ApacheHttpRunner.class)
public class PayCustomerTest {
	PlatformServer server;
	PlatformServer.Courier courier;
	PlatformServer.Order order;
	CycleOrder2Do item;
	OrderMessageDao dao = new OrderMessageDao(RuntimeEnvironment.getApplication());

	/** A working courier with pay password 123456, 100 yuan and one of today's orders, in the local list too. */
	@Before
	public void workingCourierWithAnOrder() throws Exception {
		server = TestKit.servers();
		courier = server.addCourier("u-pay", 5);
		courier.setPayPassword("123456");
		courier.balance = 10000;
		TestKit.signedIn(courier);
		order = server.addOrder("u-pay", 0, "张三", "13800000000", "幸福路1号", "CARD-1");
		item = new CycleOrder2Do();
		item.setORDER_ID(order.id);
		item.setNAME(order.name);
		item.setPHONE(order.phone);
		item.setADRESS(order.address);
		item.setQR_CODE(order.qr);
		item.setSERVER_DAY(order.serverDay);
		dao.openDatabase();
		dao.insertOrders(Arrays.asList(item));
		dao.close();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyApplication.gpsLabel = MyApplication.extraCode = null;
	}

	@Test
	public void paysTheCustomerByPayPassword() throws Exception {
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order", item)).setup();
		final Activity screen = detail.get();
		TestKit.until(shown(screen, R.id.payoff_balance, "100.00"));
		screen.findViewById(R.id.take_photo).performClick();
		takePhoto(TestKit.nextStarted());
		detail.pause().resume();
		type(screen, R.id.we_pay_price, "12.5");
		type(screen, R.id.payoff_password, "123456");
		screen.findViewById(R.id.pay_confirm).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) phone.findViewById(R.id.message)).getText().toString().contains("13800000000"));
		for (int second = 0; second < 3; second++) {
			TestKit.advance(1000);
		}
		phone.findViewById(R.id.positiveButton).performClick();
		ConfirmPayActivity confirm = TestKit.launch(ConfirmPayActivity.class, TestKit.awaitStarted());
		tap(confirm, "确认支付");
		Intent result = TestKit.awaitStarted();
		assertEquals(MyOrderPayResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1, order.status);
		assertEquals(8750, courier.balance);
		assertTrue(confirm.isFinishing());
		assertTrue(broadcast("com.galvitia.rey.ordernum"));
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return "87.50".equals(MyApplication.gpsLabel);
			}
		});
		ActivityController<MyOrderPayResultActivity> done = Robolectric.buildActivity(MyOrderPayResultActivity.class, result).setup();
		assertEquals("已完成", text(done.get(), R.id.text_myorder_payresult_status));
		assertEquals("12.50", text(done.get(), R.id.text_myorder_payresult_price));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UnboundBDJService.class.getName(), service.getComponent().getClassName());
		assertEquals(3, service.getIntExtra("CODE", 0));
		assertEquals(order.id, service.getIntExtra("order_id", 0));
		dao.openDatabase();
		assertNull(dao.getPendingOrder(order.id));
		dao.close();
		done.get().onBackPressed();
		assertEquals(MainActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
	}

	/** Plays the camera: the photo lands where TakePhotoActivity asked, and the courier keeps it. */
	static void takePhoto(Intent start) throws Exception {
		TakePhotoActivity photo = TestKit.launch(TakePhotoActivity.class, start);
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		android.net.Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(uri.getPath()));
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		tap(photo, "确定");
		assertTrue(photo.isFinishing());
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> shown(final Activity screen, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		};
	}

	static boolean broadcast(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the view showing that text, as the user taps a button the layout binds by onClick. */
	static void tap(Activity screen, String label) {
		View v = find(screen.getWindow().getDecorView(), label);
		if (v == null) {
			throw new AssertionError("no view " + label);
		}
		v.performClick();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
