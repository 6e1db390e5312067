/*
 * Stand-in for EasyPhotos' AlbumModel (com.github.HuanTanSheng:EasyPhotos), which the registry does
 * not serve. Reads the device's images from MediaStore on a worker thread into `album` (replaced
 * under this object's lock), then calls back on the main thread. Without the permission or a
 * provider the album holds only an empty all-photos item.
 */
package com.huantansheng.easyphotos.models.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.models.album.entity.Album;
import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumModel {

    private static AlbumModel instance;

    /** null until the first query has finished. */
    public Album album;

    public interface CallBack {
        void onAlbumWorkedCallBack();
    }

    public static synchronized AlbumModel getInstance() {
        if (instance == null) {
            instance = new AlbumModel();
        }
        return instance;
    }

    /** Name of the album item that holds every photo. */
    public String getAllAlbumName(Context context) {
        return "All";
    }

    public void query(Context context, CallBack callBack) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Album result = scan(app);
            synchronized (this) {
                album = result;
            }
            if (callBack != null) {
                new Handler(Looper.getMainLooper()).post(callBack::onAlbumWorkedCallBack);
            }
        }, "easyphotos-album").start();
    }

    @SuppressWarnings("deprecation")
    private Album scan(Context context) {
        Album result = new Album();
        AlbumItem all = new AlbumItem(getAllAlbumName(context));
        result.albumItems.add(all);
        Map<String, AlbumItem> folders = new LinkedHashMap<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor c = context.getContentResolver().query(images, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                Photo photo = new Photo(ContentUris.withAppendedId(images, c.getLong(0)), c.getString(1), c.getString(2));
                all.photos.add(photo);
                String folder = c.getString(3) == null ? "" : c.getString(3);
                AlbumItem item = folders.get(folder);
                if (item == null) {
                    item = new AlbumItem(folder);
                    folders.put(folder, item);
                }
                item.photos.add(photo);
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: the album stays empty.
        }
        result.albumItems.addAll(folders.values());
        return result;
    }
}
