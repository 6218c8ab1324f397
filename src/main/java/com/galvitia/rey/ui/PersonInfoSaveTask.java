/*
 * Saves personal info through the request task. A non-empty reply is parsed with parsePersonInfo,
 * after which the activity reloads the user info it displays.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

/**
 * 个人信息保存的异步任务
 *
 */
class PersonInfoSaveTask extends AsyncRequestTask {

    final PersonInfoActivity activity;

    public PersonInfoSaveTask(PersonInfoActivity ra, Context context,
                              boolean showLoading, String requestJson, String loadingInfo) {
        super(context, showLoading, requestJson, loadingInfo);
        activity = ra;
    }

    @Override
    public void onResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        // Parsing comes before loadUserInfo. An empty reply skips both steps.
        ResponseParser.parsePersonInfo(responseString);
        activity.loadUserInfo();
    }
}
