/*
 * Asks the system media scanner to index given files or paths, so that new images or videos show
 * up in media queries and gallery apps.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 多媒体（图片、视频等）辅助类
 */
public class MediaScanHelper {

    public static void scanFiles(Context context, File... files) {
        for (File file : files) {
            // Each file is sent as its own scan request.
            scanPaths(context, file.getAbsolutePath());
        }
    }

    public static void scanPaths(Context context, String... paths) {
        Context appContext = context.getApplicationContext();
        // Android 系统多媒体文件扫描器
        MediaScannerConnection.scanFile(appContext, paths, null, null);
    }

}
