/*
 * Opens the user agreement page. The click builds an intent for ServiceCenterWebActivity, puts the
 * page address in the URL extra, and starts it. The intent is kept in the activity's nextIntent.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.view.View;

class RegisterAgreementListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterAgreementListener(RegisterActivity ra) {
        activity = ra;
    }

    @Override
    public void onClick(View v) {
        // 查看用户协议
        activity.nextIntent = new Intent(activity, ServiceCenterWebActivity.class);
        activity.nextIntent.putExtra("URL", "http://wx.app.example/WxClient/client/homePage/userAgreementPageB.jsp");
        activity.startActivity(activity.nextIntent);
    }
}
