/*
 * Handles taps in the fragment's share popup and closes the popup first. The camera button opens
 * QRCodeActivity, and the photo button opens a new ImagePickerPopup at the bottom of the
 * activity's main view. Any other id only closes the popup.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.galvitia.rey.R;
import com.galvitia.rey.popup.ImagePickerPopup;
import com.galvitia.rey.ui.QRCodeActivity;

// Main click handler for menu items
class LeftMenuClickListener implements android.view.View.OnClickListener {
    final FragmentLeft left;

    LeftMenuClickListener(FragmentLeft fragmentLeft) {
        this.left = fragmentLeft;
    }

    @Override
    public void onClick(View v) {
        left.sharePopup.dismiss();
        switch (v.getId()) {
            case R.id.btn_picker_camera: {
                // The intent is kept in the shared FragmentLeft.intent field, so each tap
                // overwrites it.
                left.intent = new Intent(left
                        .getActivity(),
                        QRCodeActivity.class);
                left.startActivity(left.intent);
                break;
            }
            case R.id.btn_picker_photo: {
                // Each tap replaces left.popupHelper with a new popup whose taps go to
                // left.clickListener, and 3 is passed through as given.
                left.popupHelper = new ImagePickerPopup(
                        left.getActivity(),
                        left.clickListener, 3);
                // The anchor comes from findViewById(R.id.main) in the host activity; the popup is
                // centred at the bottom with no offset.
                left.popupHelper
                        .showAtLocation(
                                (View) left.getActivity()
                                        .findViewById(
                                                R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                                0);
                break;
            }
        }
    }
}
