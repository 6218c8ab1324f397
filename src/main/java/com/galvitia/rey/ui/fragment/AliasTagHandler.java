package com.galvitia.rey.ui.fragment;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.galvitia.rey.MyApplication;

import java.util.HashSet;

// Handler for managing JPush alias and tags operations
class AliasTagHandler extends Handler {

    final FragmentMain main;

    AliasTagHandler(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1001 sets alias and tags and 1002 sets tags only. Both use pushRetries as a shared
        // retry counter, capped by maxPushRetries.
        switch (msg.what) {
            case 1001: { // set alias and tags
                // The alias is wRcyId as decimal text, and the tags are always the single set
                // {"2"}.
                main.pushAlias = new StringBuilder(String.valueOf(MyApplication.wRcyId)).toString();
                main.pushTags = new HashSet<>();
                (main.pushTags).add("2");

                try {
                    JPushInterface.setAliasAndTags(main.getActivity(), main.pushAlias, main.pushTags, new AliasResultCallback(this));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    main.pushRetries++;
                    if (main.pushRetries <= main.maxPushRetries) {
                        // The delay grows linearly as pushRetries × 10 s, so the third retry
                        // waits 30 s.
                        main.handler.sendMessageDelayed(main.handler.obtainMessage(1001), main.pushRetries * 10000);
                    }
                }
                break;
            }
            case 1002: { // set tags only
                main.pushTags = new HashSet<>();
                (main.pushTags).add("2");

                try {
                    JPushInterface.setTags(main.getActivity(), main.pushTags, new TagResultCallback(this));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    main.pushRetries++;
                    if (main.pushRetries <= main.maxPushRetries) {
                        main.handler.sendMessageDelayed(main.handler.obtainMessage(1002), main.pushRetries * 10000);
                    }
                }
                break;
            }
        }
    }
}
