/*
 * Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos), which the registry does not serve.
 * Instead of its own album screen it opens Android's image picker or camera (see AlbumBuilder).
 */
package com.huantansheng.easyphotos;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.AlbumModel;

public class EasyPhotos {

    private EasyPhotos() {
    }

    /** isShowCamera, useWidth and imageEngine belong to the album screen, which the picker replaces. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, false);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, false);
    }

    public static AlbumBuilder createCamera(Fragment fragment, boolean useWidth) {
        return new AlbumBuilder(null, fragment, true);
    }

    /** Loads the device's albums into AlbumModel, then calls back on the main thread. */
    public static void preLoad(Context context, AlbumModel.CallBack callBack) {
        AlbumModel.getInstance().query(context, callBack);
    }
}
