package com.galvitia.rey.ui.fragment;

import android.view.View;

import com.galvitia.rey.R;

// Share popup click handler
class LeftPopupClickListener implements android.view.View.OnClickListener {
    final FragmentLeft left;

    LeftPopupClickListener(FragmentLeft fragmentLeft) {
        this.left = fragmentLeft;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, even for unmatched ids. true goes with ib_picker_camera
        // and false with ib_picker_photo.
        left.popupHelper.dismiss();
        switch (v.getId()) {
            case R.id.ib_picker_camera: {
                left.shareToWeixin(true);
                break;
            }
            case R.id.ib_picker_photo: {
                left.shareToWeixin(false);
                break;
            }
        }
    }
}
