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
        // The popup is dismissed first, even for unmatched ids. true goes with btn_share_timeline
        // and false with btn_share_wx.
        left.popupHelper.dismiss();
        switch (v.getId()) {
            case R.id.btn_share_timeline: {
                left.shareToWeixin(true);
                break;
            }
            case R.id.btn_share_wx: {
                left.shareToWeixin(false);
                break;
            }
        }
    }
}
