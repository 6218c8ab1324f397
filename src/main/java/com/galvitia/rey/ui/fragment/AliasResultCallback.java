/*
 * Receives the push SDK's result for the alias-and-tags call that the 1001 message in
 * AliasTagHandler starts, and reaches through that handler into FragmentMain's shared fields. A
 * zero code resets the shared retry counter and saves the alias and tag set to preferences. Any
 * other code schedules another 1001 message, with a delay that grows by 10 s per failure.
 */
package com.galvitia.rey.ui.fragment;

import cn.jpush.android.api.TagAliasCallback;

import com.galvitia.rey.utils.AppHelper;

import java.util.Set;

// Callback for setAliasAndTags operation
class AliasResultCallback implements TagAliasCallback {
    final AliasTagHandler handler;

    AliasResultCallback(AliasTagHandler handler) {
        this.handler = handler;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        switch (responseCode) {
            case 0:
                // pushRetries is shared with the tags-only 1002 path, so a success here gives
                // later failures on either path the full retry budget again.
                handler.main.pushRetries = 0;
                String tagsJson = AppHelper.getInstance().joinSet(
                        handler.main.pushTags);
                // commit() writes synchronously on the calling thread, and the tags are stored as
                // the single string that joinSet builds from pushTags.
                handler.main.prefs.edit()
                        .putString("alias", handler.main.pushAlias)
                        .putString("tags", tagsJson).commit();
                break;

            default:
                // retry with a growing delay
                handler.main.pushRetries++;
                // Each failure resends the full 1001 request until pushRetries passes maxPushRetries.
                // After that nothing is retried or saved.
                if (handler.main.pushRetries <= handler.main.maxPushRetries) {
                    // The delay is pushRetries × 10000 ms, so the fourth failure waits 40 s before
                    // the next attempt.
                    handler.main.handler.sendMessageDelayed(
                            handler.main.handler
                                    .obtainMessage(1001),
                            handler.main.pushRetries * 10000);
                }
                return;

        }

    }
}
