/*
 * First request of the launch chain. It parses the card reply into MyApplication.cardStatus and
 * routes on that value. For -1, 0 and -3 it shows a non-cancelable alert whose button finishes
 * LaunchActivity. For 1 to 4 and for -2 it opens a registration screen and finishes. For 5 it
 * increments the stored login count and starts FetchUserInfoTask.
 */
package com.galvitia.rey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.ui.RegisterActivity;
import com.galvitia.rey.ui.RegisterErrorActivity;
import com.galvitia.rey.ui.RegisterFiveActivity;
import com.galvitia.rey.ui.RegisterFourActivity;
import com.galvitia.rey.utils.AsyncRequestTask;

class LoginTask extends AsyncRequestTask {

	final LaunchActivity launchActivity;

	public LoginTask(LaunchActivity launchActivity, Context context,
			boolean loading, String requestParams, String loadMessage) {
		super(context, loading, requestParams, loadMessage);
		this.launchActivity = launchActivity;
	}

	@Override
	public void onResult(String responseText) {
		// An empty reply offers retry code 1, which resends the same loginParams.
		if (TextUtils.isEmpty(responseText)) {
			launchActivity.showRetryDialog(1);
		} else {
			ResponseParser.parseCardInfo(responseText);
			// A reply without CARD_STATUS is forced to -3, so a value left from prefs or an
			// earlier parse cannot decide the route.
			if(!responseText.contains("CARD_STATUS")){
				MyApplication.cardStatus = -3;
			}
			// A value with no case goes to default and offers retry 1. One such value is the 1001
			// prefs fallback from MyApplication, if parsing leaves it in place.
			switch (MyApplication.cardStatus) {
			case -1:
				new AlertDialog.Builder(launchActivity)
						.setMessage("您已被加入黑名单，请联系客服")
						.setPositiveButton("确定", new BlacklistDialogListener(this))
						.setCancelable(false).show();
				break;
			case 0:
				new AlertDialog.Builder(launchActivity)
						.setMessage("系统维护中")
						.setPositiveButton("确定", new MaintenanceDialogListener(this))
						.setCancelable(false).show();
				break;
			case 1:
				Intent intent = new Intent(launchActivity,
						RegisterActivity.class);
				launchActivity.startActivity(intent);
				launchActivity.finish();
				break;
			case 2:
			case 3:
				Intent registerFourIntent = new Intent(launchActivity,
						RegisterFourActivity.class);
				launchActivity.startActivity(registerFourIntent);
				launchActivity.finish();
				break;
			case 4:
				Intent registerFiveIntent = new Intent(launchActivity,
						RegisterFiveActivity.class);
				launchActivity.startActivity(registerFiveIntent);
				launchActivity.finish();
				break;
			case 5:
				// loginCount was read from the account store by SplashFinishListener and must be
				// decimal text. For example, "4" is written back as "5". parseInt throws on null
				// or non-numeric text.
				int index = Integer.parseInt(launchActivity.loginCount) + 1;
				launchActivity.accountStore.openDatabase();
				launchActivity.accountStore.setLoginCount(String.valueOf(index));
				launchActivity.accountStore.close();
				// Both request strings stay on LaunchActivity so that RetryDialogListener can
				// resend steps 2 and 3.
				launchActivity.profileParams = RecycleRequests.queryInfoAndArea();
				launchActivity.infoParams = RecycleRequests.cycleCount();
				new FetchUserInfoTask(launchActivity, launchActivity, true,
						launchActivity.profileParams, "正在获取个人信息").execute();
				break;
			case -3:
				new AlertDialog.Builder(launchActivity)
				.setMessage("服务器返回异常,请稍候重试")
				.setPositiveButton("确定", new ServerErrorDialogListener(this))
				.setCancelable(false).show();
				break;
			case -2:
				Intent errorIntent = new Intent(launchActivity,
						RegisterErrorActivity.class);
				launchActivity.startActivity(errorIntent);
				launchActivity.finish();
				break;
			default:
				launchActivity.showRetryDialog(1);
			}
		}
	}
}
