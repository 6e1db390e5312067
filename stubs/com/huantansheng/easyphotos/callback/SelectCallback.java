/*
 * Stand-in for EasyPhotos' SelectCallback (com.github.HuanTanSheng:EasyPhotos), which the registry
 * does not serve.
 */
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /** photos: the picked photos, each copied into the app's cache (Photo.path). */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
