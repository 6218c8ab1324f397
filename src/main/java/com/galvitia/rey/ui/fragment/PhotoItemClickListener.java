/*
 * Keeps at most one photo chosen. Tapping the chosen photo clears it, and an unchosen photo is
 * chosen only while the count is 0; otherwise a toast asks for one picture. The adapter and the
 * listener are updated in every case.
 */
package com.galvitia.rey.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

// Photo item click listener, allows choosing one photo at most
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoFragment fragment;

    PhotoItemClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosenCount > 0 check keeps the count from going below zero.
        if (fragment.photos.get(position).isChoose() && fragment.chosenCount > 0) {
            fragment.photos.get(position).setChoose(false);
            fragment.chosenCount--;
        } else if (fragment.chosenCount < 1) {
            fragment.photos.get(position).setChoose(true);
            fragment.chosenCount++;
        } else {
            Toast.makeText(fragment.getActivity(), "选择1张图片", Toast.LENGTH_SHORT)
                    .show();
        }

        // These calls also run after the toast, so the listener always receives the current list.
        fragment.adapter.refreshCheckState(position);
        fragment.listener.onPhotosUpdated(fragment.photos);
    }
}
