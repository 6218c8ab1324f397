/*
 * Pays a customer for an order, starting from the payoff tab of OrderDetailActivity, going through
 * ConfirmPayActivity and ending in MyOrderPayResultActivity. A courier on a PlatformServer pays
 * the order, which is also saved in the local OrderMessageDao as a CycleOrder2Do. The server keeps
 * money in cents and the screens show yuan: a balance of 10000 is 100 yuan, and a price of "12.5"
 * takes 1250. The tests cover paying from the balance, topping up the difference with WeChat Pay,
 * showing the courier's own pay QR code, scanning the customer's code through CaptureActivity when
 * the order carries none, and the toast each refusal shows. confirm() and confirmScreen() walk the
 * screens in the order they need; toast(), finishing() and shown() build the conditions
 * TestKit.until polls.
 */
package com.galvitia.rey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.EncryptUtils;
import com.galvitia.rey.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import standin.PlatformServer;

/** Paying the customer for an order. */
@RunWith(ApacheHttpRunner.class)
public class PayCustomerTest {
	PlatformServer server;
	PlatformServer.Courier courier;
	PlatformServer.Order order;
	/**
	 * The local copy of the order; it goes into the database and is also the "order" extra that
	 * opens the detail screen.
	 */
	CycleOrder2Do item;
	OrderMessageDao dao;

	/** A working courier with pay password 123456, 100 yuan and one of today's orders, in the local list too. */
	@Before
	public void workingCourierWithAnOrder() throws Exception {
		server = TestKit.servers();
		dao = new OrderMessageDao(RuntimeEnvironment.getApplication()); // the database of this test's app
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
		// Photos live under AppPaths.imageDir on external storage, so storage is mounted before
		// any test writes one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A photo left behind by an earlier test is removed, so each test must take or place its
		// own before confirming.
		new File(AppPaths.imageDir + order.id + ".jpg").delete();
		// Cleared so the wait on MyApplication.balance sees only the value fetched after paying.
		MyApplication.balance = MyApplication.mainAccount = null;
	}

	@Test
	public void paysTheCustomerByPayPassword() throws Exception {
		ActivityController<OrderDetailActivity> detail = payoff();
		Activity screen = detail.get();
		// The photo step comes first, and the detail screen is paused and resumed after it before
		// the price is confirmed.
		screen.findViewById(R.id.take_photo).performClick();
		takePhoto(TestKit.nextStarted());
		detail.pause().resume();
		Dialog phone = confirm(screen, "12.5");
		// The confirm dialog names the customer's phone.
		assertTrue(((TextView) phone.findViewById(R.id.message)).getText().toString().contains("13800000000"));
		ConfirmPayActivity confirm = TestKit.launch(ConfirmPayActivity.class, TestKit.awaitStarted());
		tap(confirm, "确认支付");
		Intent result = TestKit.awaitStarted();
		assertEquals(MyOrderPayResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1, order.status);
		// 10000 − 1250 = 8750 cents are left, which the app must show as "87.50".
		assertEquals(8750, courier.balance);
		assertTrue(confirm.isFinishing());
		assertTrue(broadcast("com.galvitia.rey.ordernum"));
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return "87.50".equals(MyApplication.balance);
			}
		});
		MyOrderPayResultActivity done = TestKit.launch(MyOrderPayResultActivity.class, result);
		assertEquals("已完成", text(done, R.id.text_myorder_payresult_status));
		assertEquals("12.50", text(done, R.id.text_myorder_payresult_price));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UnboundBDJService.class.getName(), service.getComponent().getClassName());
		// After paying, the service is started with CODE 3 and the order's id.
		assertEquals(3, service.getIntExtra("CODE", 0));
		assertEquals(order.id, service.getIntExtra("order_id", 0));
		dao.openDatabase();
		// A paid order leaves the local list of pending orders.
		assertNull(dao.getPendingOrder(order.id));
		dao.close();
		done.onBackPressed();
		assertEquals(MainActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
	}

	@Test
	public void topsUpTheDifferenceByWeChatPayThenPays() throws Exception {
		// A balance of 1000 against 1250 leaves 250 cents, shown as "2.50", to top up.
		courier.balance = 1000;
		installWeChat();
		ActivityController<ConfirmPayActivity> confirm = confirmScreen("12.5");
		assertEquals("2.50", text(confirm.get(), R.id.differenceView));
		// An unknown unionId makes the server refuse the top-up; the busy toast must show and the
		// progress dialog must close.
		MyApplication.unionId = "u-unknown";
		tap(confirm.get(), "确认支付");
		TestKit.until(toast("服务器繁忙,请稍候重试"));
		assertFalse(confirm.get().progressDialog.isShowing());
		MyApplication.unionId = courier.unionId;
		tap(confirm.get(), "确认支付");
		PayReq req = new PayReq();
		// The started intent carries the PayReq, which must hold the prepay id the server issued
		// last.
		req.fromBundle(TestKit.awaitStarted().getExtras());
		assertEquals(server.lastPrepayId(), req.prepayId);
		// The confirm screen is paused while WeChat is in front, as it would be on a device.
		confirm.pause();
		// The deposit is paid on the server before WeChat answers, so the balance reads 1000 + 250
		// = 1250 when the app checks.
		server.payDeposit(req.prepayId);
		WXPayEntryActivity wechat = weChatAnswers(BaseResp.ErrCode.ERR_OK);
		TestKit.until(finishing(wechat));
		assertEquals(ConfirmPayActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());
		assertEquals(1250, courier.balance);
		// Back on the confirm screen it finishes the payment: 1250 − 1250 leaves 0.
		confirm.resume();
		assertEquals(MyOrderPayResultActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		assertEquals(0, courier.balance);
		assertEquals(1, order.status);
	}

	@Test
	public void showsMyPayQrCode() throws Exception {
		photoOnFile();
		Activity screen = payoff().get();
		type(screen, R.id.we_pay_price, "12.5");
		type(screen, R.id.payoff_password, "123456");
		assertTrue(screen.findViewById(R.id.payoff_btn).isEnabled());
		screen.findViewById(R.id.payoff_btn).performClick();
		PayQRcodeActivity qr = TestKit.launch(PayQRcodeActivity.class, TestKit.nextStarted());
		// The bitmap is read back with ZXing, and the decrypted text must be "orderId,wRcyId,price
		// in cents,pay password", with 1250 for "12.5".
		assertEquals("12.50元", text(qr, R.id.t3));
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.QR_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals(order.id + "," + courier.wRcyId + ",1250," + courier.payPassword, AppHelper.decryptString(text));
	}

	@Test
	public void scansTheCustomersCodeWhenTheOrdersCodeIsRefused() throws Exception {
		// An empty order code makes the payoff refuse the order's own code and open the scanner
		// instead.
		item.setQR_CODE("");
		photoOnFile();
		confirm(payoff().get(), "12.5");
		TestKit.until(toast("无效用户二维码"));
		// Every media file reports a 200 ms length, so the beep can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
		CaptureActivity scan = TestKit.launch(CaptureActivity.class, TestKit.awaitStarted());
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
		// The fake surface never reports itself on its own, so each callback is called to open the
		// camera.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Rect frame = scan.getCameraManager().getFramingRectInPreview();
		Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn as a square that fits inside the framing rectangle, placed at its
		// top-left corner.
		int side = Math.min(frame.width(), frame.height());
		BitMatrix code = new QRCodeWriter().encode(EncryptUtils.encryptWithKey("PLACEHOLDER_KEY", order.qr),
				BarcodeFormat.QR_CODE, side, side);
		// The buffer is sized as NV21 with w·h luma bytes plus w·h/2 for chroma: a 640×480 preview
		// needs 460800 bytes. Only the luma plane is written, with 0 for dark modules and 255 for
		// light.
		byte[] yuv = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				yuv[(frame.top + y) * size.width + frame.left + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Feeding one frame makes the scanner decode it and hand the order's code to
		// ConfirmPayActivity in the "PAY" bundle.
		shadowOf(camera).invokePreviewCallback(yuv);
		Intent next = TestKit.awaitStarted();
		assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(order.qr, next.getBundleExtra("PAY").getString("CARD_QR"));
		// The vibration lasts 200 ms and the beep must have started before the scanner finishes.
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		MediaPlayer beep = ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "beeper"), "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
		assertTrue(scan.isFinishing());
		tap(TestKit.launch(ConfirmPayActivity.class, next), "确认支付");
		assertEquals(MyOrderPayResultActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		assertEquals(1, order.status);
	}

	@Test
	public void payoffRefusalsToastTheirReason() throws Exception {
		photoOnFile();
		Activity screen = payoff().get();
		// Each refusal is made on the same payoff tab by changing one thing on the server and
		// confirming again.
		confirm(screen, "12.5", "000000");
		TestKit.until(toast("安全密码输入不正确,请重新输入"));
		order.status = 1;
		confirm(screen, "12.5");
		TestKit.until(toast("该订单已完成"));
		order.status = 0;
		courier.status = 4;
		confirm(screen, "12.5");
		TestKit.until(toast("回收人员异常"));
		courier.status = 5;
		// This order belongs to another user; its id goes into item so that payoff() opens it, and
		// photoOnFile() runs again because the photo file is named by order id.
		order = server.addOrder("u-other", 0, "王五", "13700000000", "东路3号", "CARD-3");
		item.setORDER_ID(order.id);
		photoOnFile();
		confirm(payoff().get(), "12.5");
		TestKit.until(toast("该订单与用户不匹配"));
		// No refusal may start the next screen.
		assertNull(TestKit.nextStarted());
	}

	@Test
	public void confirmedPaymentRefusalsAndThePollsGiveUp() throws Exception {
		ActivityController<ConfirmPayActivity> screen = confirmScreen("12.5");
		ConfirmPayActivity confirm = screen.get();
		// The server leaves the pay request unanswered, so the confirm screen falls back to
		// polling the payment status.
		server.unanswered.add("RTT_ORDER_PAY");
		tap(confirm, "确认支付");
		TimerTask polling = ReflectionHelpers.getField(confirm, "pollTask");
		MyApplication.isActive = false;
		screen.pause().resume(); // back on the screen while it polls: one poll, not two
		// cancel() returning false means the task taken before the pause/resume is no longer
		// pending, so resuming did not leave a second poll running.
		assertFalse(polling.cancel());
		confirm.stopPolling();
		server.unanswered.clear();
		// 100 cents is short of 1250, so the server refuses with the balance toast.
		courier.balance = 100;
		tap(confirm, "确认支付");
		TestKit.until(toast("余额不足,请先充值后再进行支付"));
		courier.balance = 10000;
		order.status = 1;
		tap(confirm, "确认支付");
		TestKit.until(toast("该订单已完成"));
		order.status = 0;
		confirm.progressDialog.show();
		// Setting the count to 30 and running one PayStatusTask makes polling give up: the dialog
		// closes and the count resets to 0.
		confirm.pollCount = 30;
		new PayStatusTask(confirm).run();
		TestKit.advance(0);
		assertFalse(confirm.progressDialog.isShowing());
		assertEquals(0, confirm.pollCount);
		// With the server's pay password changed, the one typed earlier is now wrong; the screen
		// finishes and the order stays unpaid.
		courier.setPayPassword("654321");
		tap(confirm, "确认支付");
		TestKit.until(toast("支付密码输入不正确,请重新输入"));
		assertTrue(confirm.isFinishing());
		assertEquals(0, order.status);
		assertNull(TestKit.nextStarted());
	}

	/** The order's payoff tab, once it shows the balance. */
	ActivityController<OrderDetailActivity> payoff() throws Exception {
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order", item)).setup();
		// The tab is ready once it shows the courier's balance converted from cents to yuan.
		TestKit.until(shown(detail.get(), R.id.payoff_balance, CommonUtils.centsToYuan(courier.balance)));
		return detail;
	}

	/** Types price and password, confirms, waits out the 3-2-1 countdown and presses 确定. */
	static Dialog confirm(Activity screen, String price) {
		return confirm(screen, price, "123456");
	}

	static Dialog confirm(Activity screen, String price, String password) {
		type(screen, R.id.we_pay_price, price);
		type(screen, R.id.payoff_password, password);
		// The confirm button must be enabled once both fields are filled.
		assertTrue(screen.findViewById(R.id.pay_confirm).isEnabled());
		screen.findViewById(R.id.pay_confirm).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		// Three steps of 1000 ms run out the countdown before the dialog's positive button is
		// pressed.
		for (int second = 0; second < 3; second++) {
			TestKit.advance(1000);
		}
		phone.findViewById(R.id.positiveButton).performClick();
		return phone;
	}

	/** From the payoff tab (photo taken before) to the confirm screen. */
	ActivityController<ConfirmPayActivity> confirmScreen(String price) throws Exception {
		photoOnFile();
		confirm(payoff().get(), price);
		// The confirm screen is built from the intent the dialog started.
		return Robolectric.buildActivity(ConfirmPayActivity.class, TestKit.awaitStarted()).setup();
	}

	/** The goods photo of the order, taken earlier. */
	void photoOnFile() throws Exception {
		jpeg(new File(AppPaths.imageDir + order.id + ".jpg"));
	}

	static void jpeg(File file) throws Exception {
		// The image directory may not exist yet, so it is created first.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40×30 bitmap saved as JPEG at quality 90 is enough for the app to find a photo.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	static void installWeChat() {
		// Registering the package name with the shadow package manager lets the app find WeChat
		// installed.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	/** WeChat Pay answers the app as WeChat does, by starting its WXPayEntryActivity. */
	static WXPayEntryActivity weChatAnswers(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		// The PayResp is written into the extras the way WeChat delivers it.
		resp.toBundle(extras);
		return TestKit.launch(WXPayEntryActivity.class, new Intent().putExtras(extras));
	}

	static Callable<Boolean> finishing(final Activity screen) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Plays the camera: the photo lands where TakePhotoActivity asked, and the courier keeps it. */
	static void takePhoto(Intent start) throws Exception {
		TakePhotoActivity photo = TestKit.launch(TakePhotoActivity.class, start);
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app's own output Uri tells where the camera must write, so the photo is saved there
		// before the result comes back.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(shot);
		assertFalse(photo.isFinishing());
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		// Tapping 确定 confirms the photo; a copy with the same file name must then exist in
		// AppPaths.cacheImageDir.
		tap(photo, "确定");
		assertTrue(photo.isFinishing() && AppPaths.photoConfirmed);
		assertFalse("拍照失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(AppPaths.cacheImageDir + shot.getName()).exists());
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
		// Searches every broadcast sent so far, not just the latest.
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

	/**
	 * Depth-first search in child order that returns the first TextView whose text equals the
	 * label, or null when none matches.
	 */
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
