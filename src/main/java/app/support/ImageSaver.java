/*
 * Saves bitmaps to files and registers saved files with the system gallery. The static imageSuffix
 * sets both the compression format in saveBitmap and the MIME type in insertIntoGallery, so it has
 * to match the file being saved. saveBitmap can combine a language-specific watermark with the
 * image before writing. insertIntoGallery adds a MediaStore row, copies the bytes into that row on
 * Android 10 and later, broadcasts a media scan, and passes the resulting Uri, which may be null,
 * to the callback.
 */
package app.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

public class ImageSaver {

    /**
     * A suffix containing jpg or jpeg selects JPEG, one containing webp selects WEBP, and anything
     * else selects PNG.
     */
    public static String imageSuffix = ".png";

    public interface ImageInsertCallback {
        void onInserted(Uri uri);
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Boolean withWatermark) {
        boolean result;
        try {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            String suffix = imageSuffix;
            if (suffix.contains("jpg") || suffix.contains("JPG") || suffix.contains("jpeg") || suffix.contains("JPEG")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (suffix.contains("webp") || suffix.contains("WEBP")) {
                format = Bitmap.CompressFormat.WEBP;
            }

            Bitmap output = bitmap;
            // A null withWatermark throws when it is unboxed here, and the catch below turns that
            // into a false result.
            if (withWatermark) {
                Bitmap watermark = com.blankj.utilcode.util.ImageUtils.getBitmap(IdGenerator.isChinese() ? R.drawable.watermark_zh : R.drawable.watermark_en);
                // The watermark is scaled to the photo's width before it is combined with the
                // photo.
                Bitmap watermarkBitmap = BitmapUtils.scaleBitmapToWidth(watermark, bitmap.getWidth());
                output = BitmapUtils.stackBitmaps("#F5F6F7", bitmap, watermarkBitmap);
            }
            result = com.blankj.utilcode.util.ImageUtils.save(output, file, format);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static void insertIntoGallery(File file, ImageInsertCallback callback) {
        try {
            ContentValues values = new ContentValues();
            // From Android 10 MediaStore takes no file path: the row gets a name and a folder, and
            // the saved bytes are copied into it below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "AI123");
            } else {
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + BitmapUtils.guessImageFormat(imageSuffix));
            ContentResolver resolver = MyApplication.getInstance().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Before Android 10 the row points at the existing file through DATA, so nothing is
            // copied. A null Uri also skips the copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    Files.copy(file.toPath(), out);
                }
            }
            MyApplication instance = MyApplication.getInstance();
            // The scan broadcast names the original file path on every Android version.
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(file.getPath())));
            instance.sendBroadcast(scanIntent);
            // Reached only if nothing above threw; after a failure the callback is never called.
            callback.onInserted(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
