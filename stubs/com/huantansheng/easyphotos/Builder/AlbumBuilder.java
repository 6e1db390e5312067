/*
 * Stand-in for EasyPhotos' AlbumBuilder (com.github.HuanTanSheng:EasyPhotos), which the registry
 * does not serve. start() adds a headless HolderFragment to the caller's activity or fragment and
 * opens Android's image picker (or the camera) from it; the result reaches the callback.
 */
package com.huantansheng.easyphotos.Builder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.utils.result.HolderFragment;

public class AlbumBuilder {

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final boolean camera;
    private String fileProviderAuthority;

    public AlbumBuilder(FragmentActivity activity, Fragment fragment, boolean camera) {
        this.activity = activity;
        this.fragment = fragment;
        this.camera = camera;
    }

    /** The FileProvider the camera writes its photo through. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /** The picker has no puzzle menu; accepted and ignored. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public void start(SelectCallback callback) {
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        HolderFragment.get(fm).start(camera, fileProviderAuthority, callback);
    }
}
