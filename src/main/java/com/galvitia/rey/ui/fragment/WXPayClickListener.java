/*
 * Dialog button handler that opens WXPayActivity from FragmentMain whenever it is pressed,
 * whatever the dialog or button, and puts no extras on the intent.
 */
package com.galvitia.rey.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvitia.rey.ui.WXPayActivity;

// Dialog click handler that opens the pay screen
class WXPayClickListener implements DialogInterface.OnClickListener {
    final FragmentMain main;

    WXPayClickListener(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent ic = new Intent(main.getActivity(),
                WXPayActivity.class);
        main.startActivity(ic);
    }
}
