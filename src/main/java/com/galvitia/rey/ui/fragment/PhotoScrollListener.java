/*
 * Pauses the shared ImageLoadManager while the list is moving and resumes it once scrolling stops;
 * onScroll is left empty because only state changes matter.
 */
package com.galvitia.rey.ui.fragment;

import android.widget.AbsListView;

import com.galvitia.rey.utils.ImageLoadManager;

// List scroll listener that pauses image loading while scrolling
class PhotoScrollListener implements AbsListView.OnScrollListener {
    final PhotoFragment fragment;

    PhotoScrollListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both fling and touch scroll reach the else branch, so only the idle state resumes
        // loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ImageLoadManager.resume();
        } else {
            ImageLoadManager.pause();
        }
    }
}
