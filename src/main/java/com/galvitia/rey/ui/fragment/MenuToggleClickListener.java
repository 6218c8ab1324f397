package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;

class MenuToggleClickListener implements View.OnClickListener {
    final FragmentMain main;

    MenuToggleClickListener(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void onClick(View v) {
        // Toggles the static sliding menu. Opening it also sets menuOpened, and closing leaves
        // that flag unchanged.
        if (MainActivity.slidingMenu.isMenuShowing()) {
            MainActivity.slidingMenu.showContent();
        } else {
            MyApplication.menuOpened = true;
            MainActivity.slidingMenu.showMenu();
        }
    }
}
