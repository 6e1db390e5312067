/*
 * Watches the shared image collection and reports the file paths of changed images. register
 * installs a ContentObserver on a Handler tied to the calling thread. Each change to a
 * single-image Uri is resolved to a path through the DATA column and passed to the listener, at
 * most once per second. Each register call overwrites the observer field, and unregister removes
 * only the observer stored there.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

public class MediaStoreObserver {

    public Context appContext;
    public ContentResolver contentResolver;
    public ContentObserver observer;
    public ImageAddedListener listener;
    public long lastChangeTime = 0;

    public interface ImageAddedListener {
        void onImageAdded(String imagePath);
    }

    public MediaStoreObserver(Context context, ImageAddedListener listener) {
        // Only the application context is stored here, so an Activity passed in is not kept by
        // this field.
        this.appContext = context.getApplicationContext();
        this.contentResolver = appContext.getContentResolver();
        this.listener = listener;
    }

    public final String queryImagePath(Uri imageUri) {
        String path = null;
        // Null projection, selection and sort order return every column of the single row that the
        // Uri names.
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(imageUri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // If the DATA column is absent, the index is -1 and the path stays null.
                if (dataIndex != -1) {
                    path = cursor.getString(dataIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public void register() {
        // new Handler() binds to the calling thread's Looper, so register must run on a thread
        // that has one, and onChange is delivered on that thread.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);

                if (uri != null && uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/[0-9]+")) {
                    String path = queryImagePath(uri);
                    if (path != null && listener != null) {
                        long currentTime = System.currentTimeMillis();
                        // Changes within 1000 ms of the last reported one are dropped. Example:
                        // events at t, t+400 and t+1200 ms are reported at t and t+1200.
                        if ((currentTime - lastChangeTime) > 1000) {
                            listener.onImageAdded(path);
                            lastChangeTime = currentTime;
                        }
                    }
                }
            }
        };

        // notifyForDescendants is true, which lets per-item Uris under the collection reach
        // onChange.
        contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer
        );
    }

    public void unregister() {
        if (observer != null) {
            contentResolver.unregisterContentObserver(observer);
            observer = null;
        }
    }
}
