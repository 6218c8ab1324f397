package com.galvitia.rey.ui.fragment;

import com.galvitia.rey.bean.PhotoInfo;

import java.util.List;

// Callback interface when photos list is updated
public interface PhotosUpdatedListener {
    /**
     * Called after each photo tap, with the selection flags already updated.
     */
    void onPhotosUpdated(List<PhotoInfo> photos);
}
