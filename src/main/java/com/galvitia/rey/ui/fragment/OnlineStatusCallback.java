package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * Define a callback for on line status
 */
class OnlineStatusCallback extends AsyncRequestTask {

	OnlineStatusCallback(FragmentMain f, Context context, boolean showLoading,
			String requestJson, String loadingMsg) {
		super(context, showLoading, requestJson, loadingMsg);
		this.fragment = f;
	}
	
	
	final FragmentMain fragment;

	@Override
	public void onResult(String result) {
		// The parser sets MyApplication.onlineStatus, which picks the outcome. 1 goes online: sound,
		// prefs and onWorkStarted. 2 shows the low balance dialog. 3 and any other value show an
		// error toast. Only 1 sets isOnline to true.
		ResponseParser.parseWorkStatus(result);
		if (MyApplication.onlineStatus == 1) {
			fragment.soundPlayer.loadClickSound();
			fragment.soundPlayer.playWhenLoaded();
			MyApplication.isOnline = true;
			// "LAN" stores latitude and "LON" stores longitude.
			fragment.prefs.edit()
					.putBoolean("ONLINE", true)
					.putString("LAN", MyApplication.latitude)
					.putString("LON", MyApplication.longitude)
					.commit();
			fragment.onWorkStarted();
		} else if (MyApplication.onlineStatus == 2) {
			MyApplication.isOnline = false;
			fragment.showLowBalanceDialog();
		} else if (MyApplication.onlineStatus == 3) {
			MyApplication.isOnline = false;
			Toast.makeText(fragment.getActivity(), "上线失败,请联系客服", Toast.LENGTH_SHORT)
					.show();
		} else {
			MyApplication.isOnline = false;
			Toast.makeText(fragment.getActivity(), "服务器连接失败,请稍候重试",
					Toast.LENGTH_SHORT).show();
		}
	}

}
