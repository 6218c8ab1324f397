package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

class OnlineStatusTask extends AsyncRequestTask {
    final FragmentMain main;

    OnlineStatusTask(FragmentMain fragmentMain, Context ctx, boolean showLoading, String requestJson, String loadingMsg) {
        super(ctx, showLoading, requestJson, loadingMsg);
        this.main = fragmentMain;
    }

    @Override
    public void onResponse(String res) {
        // The parser stores its outcome in MyApplication.onlineStatus. Only value 1 changes state;
        // the other values only show a toast.
        ResponseParser.parseWorkStatus(res);
        // Stops and resets the sound player, saves the offline flag with the current coordinates, and
        // then notifies the fragment.
        if (MyApplication.onlineStatus == 1) { // 未上班
            MyApplication.isOnline = false;
            main.soundPlayer.stop();
            main.soundPlayer.reset();
            main.prefs.edit().putBoolean("ONLINE", false)
                    .putString("LAN", MyApplication.latitude)
                    .putString("LON", MyApplication.longitude)
                    .commit();
            main.onWorkStopped();
        } else if (MyApplication.onlineStatus == 2) { // 余额不足
            Toast.makeText(main.getActivity(), "余额不足",
                    Toast.LENGTH_SHORT).show();
        } else if (MyApplication.onlineStatus == 3) { // 下线失败
            Toast.makeText(main.getActivity(), "下线失败,请联系客服",
                    Toast.LENGTH_SHORT).show();
        } else { // 服务器错误
            Toast.makeText(main.getActivity(),
                    "服务器连接失败,请稍候重试", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
