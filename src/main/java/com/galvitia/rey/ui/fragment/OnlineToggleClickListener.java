package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.MyApplication;

class OnlineToggleClickListener implements View.OnClickListener {
    final FragmentMain main;

    OnlineToggleClickListener(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void onClick(View v) {
        // isOnline true means on shift, so the tap offers to go off shift; otherwise it
        // tries to connect.
        if (MyApplication.isOnline) {
            main.showWorkOffDialog();
        } else {
            main.tryConnect();
        }
    }
}
