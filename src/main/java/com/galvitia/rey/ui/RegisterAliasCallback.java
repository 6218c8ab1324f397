/*
 * Receives JPush's result for setting the alias and tags. Code 0 resets the retry count and
 * commits the alias and the joined tags to prefs. Any other code increments retryCount and, while
 * it stays within maxRetry, schedules message 1001 to try again.
 */
package com.galvitia.rey.ui;

import cn.jpush.android.api.TagAliasCallback;

import com.galvitia.rey.utils.AppHelper;

import java.util.Set;

class RegisterAliasCallback implements TagAliasCallback {
    final RegisterErrorHandler handler;

    RegisterAliasCallback(RegisterErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                handler.activity.retryCount = 0;
                String pushTagsJson = AppHelper.getInstance().joinSet(handler.activity.pushTags);
                handler.activity.prefs.edit().putString("alias", handler.activity.alias).putString("tags", pushTagsJson).commit();
                break;
            default:
                handler.activity.retryCount++;
                if (handler.activity.retryCount <= handler.activity.maxRetry) {
                    // The delay grows linearly: retry 1 waits 10 seconds, retry 2 waits 20
                    // seconds, and so on.
                    handler.activity.handler.sendMessageDelayed(
                            handler.activity.handler.obtainMessage(1001),
                            handler.activity.retryCount * 10 * 1000);
                }
                break;
        }
    }

}
