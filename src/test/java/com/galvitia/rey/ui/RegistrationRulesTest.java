/*
 * Feeds the five registration screens bad or refused input against a PlatformServer and asserts
 * the toast each check shows. Most tests also assert that no next screen starts. The picture,
 * prefs, type, popupClick, pick, registered and bitmap helpers come from RegistrationTest. setUp
 * clears MyApplication.isReady and mounts external storage so photos can be written. awaitToast
 * polls until the latest toast has the expected text.
 */
package com.galvitia.rey.ui;

import static com.galvitia.rey.ui.RegistrationTest.picture;
import static com.galvitia.rey.ui.RegistrationTest.prefs;
import static com.galvitia.rey.ui.RegistrationTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.app.config.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.PlatformServer;
import standin.StandIns;

/** The checks the registration steps rest on: inputs, the server's refusals, failed uploads, retries. */
@RunWith(ApacheHttpRunner.class)
public class RegistrationRulesTest {

	PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = TestKit.servers();
		MyApplication.isReady = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void stepOneRefusesBadOrTakenPhonesAndWrongCodes() throws Exception {
		TestKit.signedIn(server.addCourier("rule-1", 1));
		// Another courier already holds this phone, so sending a code to it must be refused.
		server.addCourier("other-1", 5).phone = "13900000009";
		RegisterActivity a = TestKit.launch(RegisterActivity.class, null);
		Button send = a.findViewById(R.id.send_code_btn);
		send.performClick();
		awaitToast("请输入手机号码");
		// A seven-digit number is refused as malformed.
		type(a, R.id.edit_text1, "1380000");
		send.performClick();
		awaitToast("请输入正确的手机号码");
		type(a, R.id.edit_text1, "13900000009");
		send.performClick();
		awaitToast("该手机号已经注册,请不要重复提交");
		// After a refusal the button reads as resend and stays clickable.
		assertEquals(a.getString(R.string.resent_verification_code), send.getText().toString());
		assertTrue(send.isClickable());

		type(a, R.id.edit_text1, "13800000002");
		send.performClick();
		// A free number starts the resend countdown on the button.
		TestKit.until(() -> send.getText().toString().startsWith("重新发送("));
		type(a, R.id.edit_text2, "1");
		a.next(null);
		awaitToast("验证码不正确请重新输入");
		// Changing the phone after the code was sent is refused even with the right code.
		type(a, R.id.edit_text1, "13800000003");
		type(a, R.id.edit_text2, server.smsCode("13800000002"));
		a.next(null);
		awaitToast("与初始手机号码不一致，请重新输入！");
		assertNull(TestKit.nextStarted());
		a.back(null);
	}

	@Test
	public void notTheUsersAccountOpensWeChatAndLeaves() throws Exception {
		TestKit.signedIn(server.addCourier("rule-6", 1));
		RegisterActivity a = TestKit.launch(RegisterActivity.class, null);
		TestKit.advance(100);
		// The dialog shown at launch is dismissed with its negative button, which opens WeChat's
		// launcher and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals("com.tencent.mm.ui.LauncherUI", TestKit.nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void stepTwoNeedsACameraAvatarAndAnIdOfRightLengthNotRegisteredYet() throws Exception {
		TestKit.signedIn(server.addCourier("rule-2", 1));
		server.addCourier("other-2", 5).idCard = "110101199001011234";
		RegisterTwoActivity a = TestKit.launch(RegisterTwoActivity.class, null);
		type(a, R.id.RegisterTwo_name, "张三");
		// The ID here has only 16 digits.
		type(a, R.id.RegisterTwo_id, "1101011990010112");
		type(a, R.id.RegisterTwo_addr, "朝阳路1号");
		// The avatar is checked before the ID.
		a.next(null);
		awaitToast("请上传头像");
		a.selectimg(null);
		// The avatar comes from the camera and then a crop of the same Uri, and both results are
		// played back by hand.
		RegistrationTest.popupClick(R.id.btn_picker_photo);
		Intent camera = TestKit.nextStarted();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(photo.getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = TestKit.nextStarted();
		assertEquals(photo, crop.getData());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", RegistrationTest.bitmap()));
		a.next(null);
		awaitToast("请检查您的输入,身份证号必须为15位或18位。");
		// An 18-digit ID passes the length check but is refused because another courier holds it.
		type(a, R.id.RegisterTwo_id, "110101199001011234");
		a.next(null);
		awaitToast("该身份证已经注册,请不要重复提交");
		assertNull(TestKit.nextStarted());
	}

	@Test
	public void provincesAreIndexedByPinyinAndANewOneStartsAtItsFirstCity() throws Exception {
		TestKit.signedIn(server.addCourier("rule-7", 1));
		ActivityController<RegisterTwoActivity> screen = Robolectric.buildActivity(RegisterTwoActivity.class).setup();
		screen.get().findViewById(R.id.RegisterTwo_province).performClick();
		Intent select = TestKit.nextStarted();
		ListView list = TestKit.launch(RegisterTwoSelectActivity.class, select).findViewById(R.id.city_container);
		CitySectionAdapter letters = (CitySectionAdapter) list.getAdapter();
		// Section 7 of the letter index must point at the "G19_广东" entry.
		assertEquals("G19_广东", letters.getItem(letters.getPositionForSection(7)));
		RegistrationTest.pick(select, "广东");
		// Restarting the screen makes it read back the province that was picked; it must show 广州
		// as the city and save 169 under "SHI" in the "register" prefs.
		screen.pause().stop().restart().start().resume();
		assertEquals("广州", ((Button) screen.get().findViewById(R.id.RegisterTwo_city)).getText().toString());
		assertEquals(169, prefs("register").getInt("SHI", 0));
	}

	@Test
	public void stepThreeStopsAtAFailedUploadOrTheServersRefusal() throws Exception {
		TestKit.signedIn(server.addCourier("rule-3", 1));
		RegistrationTest.registered("rule-3");
		RegisterThreeActivity a = TestKit.launch(RegisterThreeActivity.class, null);
		// An empty front-photo path is refused before any upload.
		MyApplication.cardFrontPath = "";
		a.submit(null);
		awaitToast("请上传身份证照正面");
		// The front photo path points to no file, so its upload fails; the back photo must then
		// not be uploaded either.
		MyApplication.cardFrontPath = AppPaths.imageDir + "no-such-card.jpg";
		MyApplication.cardBackPath = picture(new File(AppPaths.imageDir + "rule-32.jpg")).getPath();
		a.submit(null);
		awaitToast("上传身份证正面失败,请重试");
		assertNull(StandIns.upload().file("rule-32.jpg"));

		MyApplication.cardFrontPath = picture(new File(AppPaths.imageDir + "rule-31.jpg")).getPath();
		// Another courier now holds phone 13800000003, so the server refuses the registration and
		// the courier's status stays 1.
		server.addCourier("other-3", 5).phone = "13800000003";
		a.submit(null);
		awaitToast("注册失败,请稍后重试");
		assertEquals(1, server.courier("rule-3").status);
		assertNull(TestKit.nextStarted());
	}

	@Test
	public void stepFourRetriesThePushAliasUntilTheNetworkIsBack() throws Exception {
		PlatformServer.Courier c = server.addCourier("rule-4", 2);
		TestKit.signedIn(c);
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network the alias is not set when the screen starts.
		shadowOf(manager).setActiveNetworkInfo(null);
		TestKit.launch(RegisterFourActivity.class, null);
		TestKit.advance(0);
		assertEquals("", prefs(null).getString("alias", ""));
		shadowOf(manager).setActiveNetworkInfo(online);
		// Once the network is back, 10 seconds of scheduled retries are enough to set the alias to
		// the courier's wRcyId.
		TestKit.advance(10000);
		assertEquals(c.wRcyId + "", prefs(null).getString("alias", ""));
	}

	@Test
	public void stepFiveNeedsALongEnoughPasswordAndAnApprovedCourier() throws Exception {
		PlatformServer.Courier c = server.addCourier("rule-5", 2);
		c.idCard = "110101199001011234";
		TestKit.signedIn(c);
		RegisterFiveActivity a = TestKit.launch(RegisterFiveActivity.class, null);
		// Five characters are too short for the 6–20 range.
		type(a, R.id.passwword, "12345");
		a.use(null);
		awaitToast("请输入6~20位密码");
		type(a, R.id.passwword, "123456");
		a.use(null);
		// At status 2 the server refuses the check, and at status 5 the identity check still
		// fails; neither sets a pay password or starts a screen.
		awaitToast("未通过，请重试");
		c.status = 5;
		a.use(null);
		awaitToast("身份校验失败");
		assertNull(c.payPassword);
		assertNull(TestKit.nextStarted());
	}

	static void awaitToast(String text) throws Exception {
		TestKit.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
