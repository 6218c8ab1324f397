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
        // 0 means success: the retry counter resets and the alias and tags are saved to prefs.
        switch (responseCode) {
            case 0:
                handler.main.pendingState = 0;
                String tagsJson = AppHelper.getInstance().joinSet(
                        handler.main.selectedItems);
                handler.main.prefs.edit()
                        .putString("alias", handler.main.pendingDate)
                        .putString("tags", tagsJson).commit();
                break;

            default:
                // retry with a growing delay
                handler.main.pendingState++;
                // Each failure resends the full 1001 request until pendingState passes dayRange.
                // After that nothing is retried or saved.
                if (handler.main.pendingState <= handler.main.dayRange) {
                    handler.main.handler.sendMessageDelayed(
                            handler.main.handler
                                    .obtainMessage(1001),
                            handler.main.pendingState * 10000);
                }
                return;

        }

    }
}
