/*
 * Robolectric tests of the left sliding menu. Setup signs in courier u6, seeds MyApplication's
 * static person, balance and order count, and deletes the stored avatar file. openMenu launches
 * MainActivity, taps the menu button and keeps FragmentLeft, found by its tag. The tests then
 * check the menu's texts, star drawables and avatar bitmap width, and the intents, services and
 * share popups its buttons start. The share test also launches WXEntryActivity with a WeChat
 * result to check how a reply is handled.
 */
package com.galvitia.rey.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.entity.Person;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.MoneyManagerActivity;
import com.galvitia.rey.ui.MyMsgActivity;
import com.galvitia.rey.ui.MyOrdersActivity;
import com.galvitia.rey.ui.PersonInfoActivity;
import com.galvitia.rey.ui.QRCodeActivity;
import com.galvitia.rey.ui.SafeCenterActivity;
import com.galvitia.rey.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.PlatformServer;
import standin.StandIns;

/** The left menu: the courier's name, stars, account and unread badge, its buttons, share. */
@RunWith(ApacheHttpRunner.class)
public class LeftMenuTest {

	PlatformServer server;
	PlatformServer.Courier courier;
	MainActivity main;
	/**
	 * Set by openMenu; the share tests read its two popups directly.
	 */
	FragmentLeft left;

	@Before
	public void workingCourierAsLoginLeavesHim() throws Exception {
		server = TestKit.servers();
		courier = server.addCourier("u6", 5);
		TestKit.signedIn(courier);
		// The menu takes the name and level from this static Person. Level 3.5 shows as full stars
		// up to the third, a half fourth star and an empty fifth.
		MyApplication.personInfo = new Person();
		MyApplication.personInfo.setUsername("赵六");
		MyApplication.personInfo.setLEVEL(3.5);
		// Cleared so that the balance and the order count shown come from the server's RCY_QUERY
		// answer.
		MyApplication.balance = null;
		MyApplication.orderCount = 0;
		// The file name is the UNION_ID followed by "0.png", the same name the server's RCY_HEAD
		// URL uses. Deleting it makes the menu fetch the avatar.
		new File(AppPaths.IMAGE_DIR, "u60.png").delete();
	}

	@Test
	public void menuShowsTheCourierHisAccountAvatarAndUnreadMessages() throws Exception {
		// MAIN_ACCOUNT is in cents: 12345 shows as "123.45".
		courier.balance = 12345;
		// A paid order from yesterday; ALL_ORDER_NUM counts paid orders only, so the menu shows
		// "1".
		server.addOrder("u6", -1, "张三", "138", "路", "q").status = 1;
		// A 7-pixel-wide PNG for the menu to download as the avatar.
		StandIns.upload().put("u60.png", png(7));
		OrderMessageDao dao = new OrderMessageDao(RuntimeEnvironment.getApplication());
		dao.openDatabase();
		dao.insertMessage("m1", "标题", "内容", "2026-01-01");
		// The expected badge text comes from the store itself, so it holds whatever the store
		// already counts as unread.
		final String unread = String.valueOf(dao.countUnreadMessages());
		dao.close();
		openMenu();
		assertEquals("赵六", text(R.id.fragmentleft_name_view));
		// The first courier after reset gets id 10001.
		assertEquals("工号：10001", text(R.id.fragmentleft_score_view));
		assertEquals(R.drawable.b3_star_bg, star(R.id.star_level_view3));
		assertEquals(R.drawable.b3_star_half, star(R.id.star_level_view4));
		assertEquals(R.drawable.b3_star_demo, star(R.id.star_level_view5));
		// The account, the unread badge and the avatar arrive asynchronously, so all three are
		// polled together.
		TestKit.until(new Callable<Boolean>() {
			public Boolean call() {
				return "123.45".equals(text(R.id.fragmentleft_id_view)) && unread.equals(text(R.id.fragmentleft_red_text))
						&& avatarWidth() == 7;
			}
		});
		assertEquals("1", text(R.id.fragmentleft_score_user_view));
	}

	@Test
	public void aStoredAvatarIsShownWithoutAskingTheServer() throws Exception {
		// The server holds a 7-pixel image and the stored file is 9 pixels wide, so a width of 9
		// proves the stored file was shown.
		StandIns.upload().put("u60.png", png(7));
		File stored = new File(AppPaths.IMAGE_DIR, "u60.png");
		// The image folder may not exist yet.
		stored.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(stored);
		out.write(png(9));
		out.close();
		openMenu();
		assertEquals(9, avatarWidth());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndCallCustomerService() throws Exception {
		openMenu();
		assertEquals(MyMsgActivity.class.getName(), tap(R.id.leftfragment_layout2).getComponent().getClassName());
		assertEquals(MoneyManagerActivity.class.getName(), tap(R.id.fragment_left_money_button).getComponent().getClassName());
		assertEquals(MyOrdersActivity.class.getName(), tap(R.id.fragment_left_orders_button).getComponent().getClassName());
		assertEquals(SafeCenterActivity.class.getName(), tap(R.id.fragment_left_safe_button).getComponent().getClassName());
		assertEquals(PersonInfoActivity.class.getName(), tap(R.id.leftfragment_layout1).getComponent().getClassName());
		// The customer service button asks for confirmation first; the number is dialled only
		// after the positive button is tapped.
		main.findViewById(R.id.fragment_left_call_button).performClick();
		assertEquals("客服电话：400-000-0000", MainScreenDutyTest.confirm());
		Intent call = TestKit.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void exitReportsOfflineForgetsTheCourierAndClosesEveryScreen() throws Exception {
		// Marked online, so exiting has to report the courier offline.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ONLINE", true).commit();
		openMenu();
		// A second screen that the exit must also finish.
		PersonInfoActivity info = TestKit.launch(PersonInfoActivity.class, null);
		main.findViewById(R.id.fragment_left_exit_button).performClick();
		MainScreenDutyTest.confirm();
		// Services started earlier come first in the recorded queue, so the loop skips them until
		// it reaches UnboundBDJService.
		Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!UnboundBDJService.class.getName().equals(offline.getComponent().getClassName())) {
			offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// The offline report carries CODE 2 and the courier's UNION_ID.
		assertEquals(2, offline.getIntExtra("CODE", 0));
		assertEquals("u6", offline.getStringExtra("UNION_ID"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("UNION_ID"));
		assertEquals("", MyApplication.unionId);
		assertTrue(main.isFinishing());
		assertTrue(info.isFinishing());
	}

	@Test
	public void shareOpensTheQrCardOrSendsTheInviteToWeChat() throws Exception {
		// Registers a package under WeChat's name, so the app finds WeChat installed and offers
		// the invite.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		openMenu();
		main.findViewById(R.id.fragment_left_share_button).performClick();
		assertTrue(left.sharePopup.isShowing());
		assertEquals("我的二维码", ((TextView) left.sharePopup.getContentView().findViewById(R.id.btn_picker_camera)).getText());
		// This popup button opens the QR card screen and closes the popup.
		left.sharePopup.getContentView().findViewById(R.id.btn_picker_camera).performClick();
		assertFalse(left.sharePopup.isShowing());
		assertEquals(QRCodeActivity.class.getName(), TestKit.nextStarted().getComponent().getClassName());

		// ib_picker_camera sends to the timeline and ib_picker_photo sends to a chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, invite(R.id.ib_picker_camera).scene);
		SendMessageToWX.Req chat = invite(R.id.ib_picker_photo);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("http://share.example/app.html", chat.message.mediaObject.webpageUrl);
		assertTrue(chat.message.thumbData.length > 0);

		// A successful WeChat reply, packed the way the SDK packs it and handed to WXEntryActivity
		// as its extras; the activity toasts success and finishes.
		SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
		answer.errCode = BaseResp.ErrCode.ERR_OK;
		Bundle extras = new Bundle();
		answer.toBundle(extras);
		WXEntryActivity entry = TestKit.launch(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras));
		assertEquals("分享成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	/**
	 * Opens the share popup and chooses the invite. That opens popupHelper, where the given button
	 * sends the request. The request is rebuilt from the extras of the intent sent to the WeChat
	 * package.
	 */
	private SendMessageToWX.Req invite(int button) {
		main.findViewById(R.id.fragment_left_share_button).performClick();
		left.sharePopup.getContentView().findViewById(R.id.btn_picker_photo).performClick();
		assertTrue(left.popupHelper.isShowing());
		left.popupHelper.getContentView().findViewById(button).performClick();
		assertFalse(left.popupHelper.isShowing());
		Intent sent = TestKit.nextStarted();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.fromBundle(sent.getExtras());
		return req;
	}

	private void openMenu() {
		main = TestKit.launch(MainActivity.class, null);
		main.findViewById(R.id.message_menu_btn).performClick();
		left = (FragmentLeft) main.getSupportFragmentManager().findFragmentByTag("fragmentLeft");
	}

	/**
	 * The intent the tap started, or null if it started none.
	 */
	private Intent tap(int id) {
		main.findViewById(id).performClick();
		return TestKit.nextStarted();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * The drawable resource id the star image was created from.
	 */
	private int star(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * 0 while no bitmap is shown, which keeps the avatar poll waiting.
	 */
	private int avatarWidth() {
		Object shown = ((ImageView) main.findViewById(R.id.fragmentstart_leftmenu_avatar_picture)).getDrawable();
		Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	/**
	 * A PNG of that width and 5 pixels high, written with ImageIO.
	 */
	private static byte[] png(int width) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 5, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
