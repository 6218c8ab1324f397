package com.galvitia.rey.ui.fragment;

import cn.jpush.android.api.TagAliasCallback;

import com.galvitia.rey.utils.AppHelper;

import java.util.Set;

// Callback for setTags operation
class TagResultCallback implements TagAliasCallback {
    final AliasTagHandler handler;

    TagResultCallback(AliasTagHandler handler) {
        this.handler = handler;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        // On success this also stores pushAlias as the alias. The 1002 path does not set
        // pushAlias, so the stored value is whatever it already held.
        switch (responseCode) {
            case 0:
                handler.main.pushRetries = 0;
                String tagsJson = AppHelper.getInstance().joinSet(
                        handler.main.pushTags);
                handler.main.prefs.edit()
                        .putString("alias", handler.main.pushAlias)
                        .putString("tags", tagsJson).commit();
                break;

            default:
                // retry with a growing delay
                handler.main.pushRetries++;
                // Each failure resends 1002 after pushRetries × 10 s, so the second failure waits
                // 20 s. This stops once the counter passes maxPushRetries.
                if (handler.main.pushRetries <= handler.main.maxPushRetries) {
                    handler.main.handler.sendMessageDelayed(
                            handler.main.handler
                                    .obtainMessage(1002),
                            handler.main.pushRetries * 10000);
                }

                break;
        }

    }
}
