/*
 * Dialog button handler that calls FragmentLeft.logout when pressed and ignores both the dialog
 * and which button was used.
 */
package com.galvitia.rey.ui.fragment;

import android.content.DialogInterface;

// Confirm logout click handler
class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final FragmentLeft left;

    DialogDismissClickListener(FragmentLeft fragmentLeft) {
        this.left = fragmentLeft;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        left.logout();
    }
}
