/*
 * Handles the reply to an avatar request. An empty reply sends control back to
 * FragmentLeft.refreshAvatar. Otherwise the head photo address is parsed out and handed to the
 * fragment's shared image downloader, which fills the avatar view.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.galvitia.rey.R;
import com.galvitia.rey.net.ResponseParser;
import com.galvitia.rey.utils.AsyncRequestTask;

// Avatar loading task
class LeftAvatarLoadTask extends AsyncRequestTask {
    final FragmentLeft left;

    LeftAvatarLoadTask(FragmentLeft fragmentLeft, Context ctx, boolean showLoading,
                       String requestJson, String loadingMsg) {
        super(ctx, showLoading, requestJson, loadingMsg);
        this.left = fragmentLeft;
    }

    @Override
    public void onResponse(String result) {
        // TextUtils.isEmpty is true for both null and an empty string, so either case goes back to
        // refreshAvatar.
        if (TextUtils.isEmpty(result)) {
            left.refreshAvatar();
        } else {
            result = ResponseParser
                    .parseHeadPhoto(result);
            // The downloader belongs to the fragment, so its placeholder, error and default images
            // and its type are set again before each display call.
            left.imageDownloader.setLoadingImage(R.drawable.timg);
            left.imageDownloader.setErrorImage(R.drawable.noimg);
            left.imageDownloader.setNoImage(R.drawable.defaulthead);
            left.imageDownloader.setType(2);
            left.imageDownloader.display(left.avatar, result);
        }
    }
}
