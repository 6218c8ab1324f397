/*
 * Dialog button handler that records the tap through MessageToaster and then places a call to the
 * number given at construction, starting it from the left-hand fragment.
 */
package com.galvitia.rey.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galvitia.rey.net.MessageToaster;

// Confirm direct dial click handler
class CallConfirmClickListener implements DialogInterface.OnClickListener {
    private final String phoneNumber;
    final FragmentLeft left;

    CallConfirmClickListener(FragmentLeft fragmentLeft, String number) {
        this.left = fragmentLeft;
        this.phoneNumber = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageToaster.onCallClick(left.getActivity());
        Intent callIntent = new Intent("android.intent.action.CALL",
                Uri.parse("tel:" + phoneNumber));
        // ACTION_CALL dials at once without a second confirmation and requires the CALL_PHONE
        // permission.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        left.startActivity(callIntent);
    }
}
