package com.galvitia.rey.ui.fragment;

import com.galvitia.rey.bean.PhotoInfo;

import java.util.List;

// Callback interface when photos are loaded
public interface PhotosLoadedListener {
    /**
     * Receives the photo list that the loader produced.
     */
    void onPhotosLoaded(List<PhotoInfo> photos);
}
