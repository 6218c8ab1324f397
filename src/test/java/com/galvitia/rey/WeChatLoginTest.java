/*
 * Drives WeChat login as WeChat itself would. LoginActivity starts a SendAuth request, and
 * WeChat's answer comes back as a SendAuth.Resp packed into the extras of an intent for
 * WXEntryActivity. The tests cover a fresh login that reaches MainActivity and stores the
 * courier's ids, a phone without WeChat, cancelled and denied auth, failure dialogs and a retry, a
 * second answer to an entry that is already open, and the route taken for each card status. Every
 * test first resets through TestKit.servers(). The dialog helpers come from AutoLoginTest.
 */
package com.galvitia.rey;

import static com.galvitia.rey.AutoLoginTest.awaitDialog;
import static com.galvitia.rey.AutoLoginTest.press;
import static com.galvitia.rey.AutoLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.galvitia.rey.ui.LoginActivity;
import com.galvitia.rey.ui.RegisterActivity;
import com.galvitia.rey.ui.RegisterErrorActivity;
import com.galvitia.rey.ui.RegisterFiveActivity;
import com.galvitia.rey.ui.RegisterFourActivity;
import com.galvitia.rey.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;
import standin.StandIns;

/** WeChat login: LoginActivity, WeChat's answer to WXEntryActivity, AccessTokenTask, WxLoginTask. */
@RunWith(ApacheHttpRunner.class)
public class WeChatLoginTest {

	@Test
	public void freshInstallLogsInThroughWeChat() throws Exception {
		PlatformServer server = TestKit.servers();
		server.addCourier("u-wang", 5).realName = "王师傅";
		server.addOrder("u-wang", 2, "张女士", "13800000000", "幸福路1号", "qr-1");
		String code = StandIns.wechat().issueCode("u-wang", "老王");
		installWeChat();
		// The login count is read first, so the last assertion proves exactly one platform login
		// took place.
		int count = AutoLoginTest.loginCount();
		LoginActivity login = TestKit.launch(LoginActivity.class, null);
		// Six seconds of app clock let the bubbles move on, so the second bubble is animating when
		// it is checked.
		TestKit.advance(6000);
		assertNotNull(login.findViewById(R.id.layout_bubble_2).getAnimation()); // the bubbles take turns
		clickLogin(login);
		// Tapping login hands off to WeChat and finishes the login screen; the started intent
		// carries the serialized SendAuth request.
		assertTrue(login.isFinishing());
		SendAuth.Req req = new SendAuth.Req();
		req.fromBundle(TestKit.nextStarted().getExtras());
		assertEquals("snsapi_userinfo", req.scope);
		// The answer holds a code that WeChat actually issued for u-wang, so the token exchange
		// and the platform login both succeed.
		WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, code);
		assertEquals(MainActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		assertTrue(entry.isFinishing());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(entry);
		assertEquals("u-wang", prefs.getString("UNION_ID", ""));
		assertEquals(StandIns.wechat().user("u-wang").openId, prefs.getString("OPEN_ID", ""));
		assertEquals(5, prefs.getInt("CARD_STATUS", 0));
		assertEquals(server.courier("u-wang").wRcyId, prefs.getInt("W_RCY_ID", 0));
		assertEquals("老王", server.courier("u-wang").nickName);
		assertEquals("王师傅", MyApplication.personInfo.getUsername());
		// thirdDayCount is read from the login result; the single order added with day 2 makes it
		// 1.
		assertEquals(1, MyApplication.thirdDayCount); // 2_COUNT: orders the day after tomorrow
		assertEquals(count + 1, AutoLoginTest.loginCount());
	}

	@Test
	public void withoutWeChatTheLoginButtonOffersItsDownload() throws Exception {
		TestKit.servers();
		LoginActivity login = TestKit.launch(LoginActivity.class, null);
		clickLogin(login);
		// Without WeChat installed the button offers a download dialog instead of a request;
		// pressing OK opens the download page, and the login screen stays open.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的手机还没有安装微信,请下载安装微信后登陆", text(dialog));
		press(dialog, true);
		assertEquals("http://weixin.qq.com/d", TestKit.nextStarted().getDataString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aCancelledOrDeniedAuthClosesWithoutLogin() throws Exception {
		PlatformServer server = TestKit.servers();
		String code = StandIns.wechat().issueCode("u-wang", "老王");
		// Both error codes are tried in turn with one valid code; each must close the entry
		// without starting a screen.
		for (int err : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
			WXEntryActivity entry = answer(err, code);
			// One second of app clock lets any delayed step run before the checks.
			TestKit.advance(1000);
			assertTrue(entry.isFinishing());
			assertNull(TestKit.nextStarted());
		}
		// The platform never heard of u-wang, so neither error reached the login.
		assertNull(server.courier("u-wang"));
	}

	@Test
	public void failuresShowTheirDialogsAndTheRetryLogsIn() throws Exception {
		PlatformServer server = TestKit.servers();
		// a code WeChat never issued
		answer(BaseResp.ErrCode.ERR_OK, "forged");
		assertEquals("获取微信授权失败,请稍候重试", text(awaitDialog()));
		// no network
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline case.
		android.net.NetworkInfo on = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		answer(BaseResp.ErrCode.ERR_OK, StandIns.wechat().issueCode("u-wang", "老王"));
		assertEquals("网络连接不可用,请开启wifi或3G网络后重试", text(awaitDialog()));
		shadowOf(net).setActiveNetworkInfo(on);
		// the platform does not answer the login: retry, as a new WeChat user who then registers
		server.unanswered.add("RCY_LOGIN");
		WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, StandIns.wechat().issueCode("u-wang", "老王"));
		AlertDialog retry = awaitDialog();
		assertEquals("网络不给力,请点击确定重试", text(retry));
		server.unanswered.clear();
		// OK repeats the login once the server answers again; u-wang has no courier yet, so the
		// app goes to registration and the server records the courier with status 1.
		press(retry, true);
		assertEquals(RegisterActivity.class.getName(), TestKit.awaitStarted().getComponent().getClassName());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the loading dialog too
		assertTrue(entry.isFinishing());
		assertEquals(1, server.courier("u-wang").status);
		// no network while the ids are kept: the platform login says so
		shadowOf(net).setActiveNetworkInfo(null);
		// With ids stored, the code is not exchanged, so any string works and only the network
		// check fails.
		answer(BaseResp.ErrCode.ERR_OK, "code");
		assertEquals("网络连接不可用,请开启wifi或3G网络后重试", text(awaitDialog()));
	}

	@Test
	public void theOpenEntryHandlesWeChatsNextAnswer() throws Exception {
		TestKit.servers();
		SendAuth.Resp forged = new SendAuth.Resp();
		forged.errCode = BaseResp.ErrCode.ERR_OK;
		// A controller keeps the entry alive for a second intent; this first answer carries no
		// code and ends in the auth-failure dialog.
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, reply(forged)).setup();
		assertEquals("获取微信授权失败,请稍候重试", text(awaitDialog()));
		SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
		shared.errCode = BaseResp.ErrCode.ERR_OK;
		// newIntent hands a share result to the same instance, which shows the share toast and
		// finishes.
		entry.newIntent(reply(shared));
		assertEquals("分享成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.get().isFinishing());
	}

	@Test
	public void eachCardStatusAfterWeChatHasItsScreenOrDialog() throws Exception {
		// route[0] is the card status; expectRoute checks the screen or dialog that follows it.
		for (Object[] route : AutoLoginTest.ROUTES) {
			// ids kept from an earlier sign-in: WeChat's answer goes straight to the platform login
			TestKit.signedIn(TestKit.servers().addCourier("u-wang", (Integer) route[0]));
			WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "code");
			AutoLoginTest.expectRoute(route);
			// The status is the assertion message, so a failing route names itself.
			assertTrue(String.valueOf(route[0]), entry.isFinishing());
		}
	}

	/**
	 * The button is found by position, as the second child of the content root, so reordering that
	 * layout breaks this helper.
	 */
	static void clickLogin(LoginActivity login) {
		((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
	}

	/**
	 * A bare PackageInfo under WeChat's package name, registered with Robolectric's package
	 * manager, makes WeChat look installed.
	 */
	static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	/** WeChat's answer to the login request, delivered the way WeChat delivers it. */
	static WXEntryActivity answer(int errCode, String code) {
		// setup() in TestKit.launch takes the entry through create, start and resume with this
		// answer as its intent.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		return TestKit.launch(WXEntryActivity.class, reply(resp));
	}

	/**
	 * toBundle writes the response the way the SDK serializes it, so the activity parses a real
	 * response.
	 */
	static Intent reply(BaseResp resp) {
		Bundle b = new Bundle();
		resp.toBundle(b);
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b);
	}
}
