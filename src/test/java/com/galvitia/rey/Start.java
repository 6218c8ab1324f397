package com.galvitia.rey;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galvitia.rey.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandIns;

/**
 * The start: does the host's part (Android's, and WeChat's) for the app under Robolectric. Starts the
 * stand-ins, where a WeChat user is a working courier; launches LaunchActivity on a fresh install,
 * which reaches the login screen; installs WeChat, taps the login button and answers WeChat's login
 * request as WeChat does (SendAuth.Resp to WXEntryActivity), which reaches the main screen; then
 * starts the app again with the ids it stored, which logs in by itself. Prints each screen reached.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(ApacheHttpRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StandIns.start();
		StandIns.platform().addCourier("union-start", 5).realName = "张师傅";
		Activity login = show(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
		TestKit.advance(4000);
		login = show(TestKit.awaitStarted());
		// WeChat: installed, signs the user in and answers the app's request with a code
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		SendAuth.Req req = new SendAuth.Req();
		req.fromBundle(TestKit.nextStarted().getExtras());
		System.out.println("[start] WeChat asked to sign in: scope " + req.scope);
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = StandIns.wechat().issueCode("union-start", "老张");
		Bundle answer = new Bundle();
		resp.toBundle(answer);
		show(new Intent(login, WXEntryActivity.class).putExtras(answer));
		show(TestKit.awaitStarted());
		// the app starts again: MyApplication reads the stored ids, the splash logs in by itself
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		show(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
		TestKit.advance(4000);
		show(TestKit.awaitStarted());
	}

	private static Activity show(Intent intent) throws Exception {
		System.out.println("[start] screen: " + intent.getComponent().getShortClassName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}
}
