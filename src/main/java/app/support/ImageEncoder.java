/*
 * Turns a gallery image into a compact base64 data URI. getPathFromUri resolves a content Uri to a
 * file path through MediaStore's DATA column. toBase64DataUri first decodes that file with a
 * bounds-only pass, then decodes it for real, downsampled toward 480x800. It recompresses the
 * result as JPEG at quality 40 and puts a data-URI header in front of the base64 text.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageEncoder {
    public static int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = 1;

        if (imageHeight > maxHeight || imageWidth > maxWidth) {
            int heightRatio = Math.round((float) imageHeight / maxHeight);
            int widthRatio = Math.round((float) imageWidth / maxWidth);

            // Picks the smaller rounded ratio, so the image shrinks only as far as its less
            // oversized side allows. Example: 3000x4000 against 480x800 gives a width ratio of 6
            // and a height ratio of 5, so the sample size is 5.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        if (cursor.moveToFirst()) {
            try {
                // If the row has no DATA column, getColumnIndex returns -1. The exception from
                // getString is caught here and the path stays null.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return path;
    }

    public static Bitmap decodeSampled(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, and
        // calculateSampleSize needs both.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static String toBase64DataUri(String imagePath) {
        Bitmap bitmap = decodeSampled(imagePath);
        if (bitmap == null) {
            // Returns an empty string, not null, when the file cannot be decoded.
            return "";
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
        byte[] bytes = outputStream.toByteArray();
        // The flags value 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
        return "data:image/jpg;base64," + Base64.encodeToString(bytes, 0);
    }
}
