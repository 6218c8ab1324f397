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
        // 1001 sets alias and tags and 1002 sets tags only. Both use pendingState as a shared
        // retry counter, capped by dayRange.
        switch (msg.what) {
            case 1001: { // set alias and tags
                // The alias is wRcyId as decimal text, and the tags are always the single set
                // {"2"}.
                main.pendingDate = new StringBuilder(String.valueOf(MyApplication.wRcyId)).toString();
                main.selectedItems = new HashSet<>();
                (main.selectedItems).add("2");

                try {
                    JPushInterface.setAliasAndTags(main.getActivity(), main.pendingDate, main.selectedItems, new AliasResultCallback(this));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    main.pendingState++;
                    if (main.pendingState <= main.dayRange) {
                        // The delay grows linearly as pendingState × 10 s, so the third retry
                        // waits 30 s.
                        main.handler.sendMessageDelayed(main.handler.obtainMessage(1001), main.pendingState * 10000);
                    }
                }
                break;
            }
            case 1002: { // set tags only
                main.selectedItems = new HashSet<>();
                (main.selectedItems).add("2");

                try {
                    JPushInterface.setTags(main.getActivity(), main.selectedItems, new TagResultCallback(this));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    main.pendingState++;
                    if (main.pendingState <= main.dayRange) {
                        main.handler.sendMessageDelayed(main.handler.obtainMessage(1002), main.pendingState * 10000);
                    }
                }
                break;
            }
        }
    }
}
