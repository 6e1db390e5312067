/*
 * Static bitmap helpers that stack one bitmap above another on a new canvas, guess an image format
 * from substrings of a URL, and scale a bitmap to a given width while keeping its aspect ratio.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapUtils {
    public static final Object lock = new Object();
    /**
     * Width comes from the top bitmap alone, so any part of a wider bottom bitmap beyond it is cut
     * off. A 100x50 top and a 100x80 bottom give 100x130, with the bottom drawn from y=50. bgColor
     * goes through Color.parseColor, e.g. "#FFFFFF"; null or empty leaves the background
     * transparent, and an unparsable string throws IllegalArgumentException.
     */
    public static Bitmap stackBitmaps(String bgColor,Bitmap topBitmap, Bitmap bottomBitmap) {
        int width = topBitmap.getWidth();
        int height = topBitmap.getHeight() + bottomBitmap.getHeight();

        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        if (bgColor != null && !bgColor.isEmpty()) {
            canvas.drawColor(Color.parseColor(bgColor));
        }

        Paint paint = new Paint();
        paint.setDither(true);
        canvas.drawBitmap(topBitmap, 0, 0, paint);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), paint);

        return combinedBitmap;
    }

    public static String guessImageFormat(String imageUrl) {
        String format = "webp";

        // These are plain substring matches anywhere in the URL, and JPEG is tested first, so
        // "a.webp?x=jpg" gives "jpeg"; mixed case such as "Jpg" falls through to "png".
        if (imageUrl.contains("jpg") || imageUrl.contains("JPG") || imageUrl.contains("jpeg") || imageUrl.contains("JPEG")) {
            format = "jpeg";
        } else if (imageUrl.contains("webp") || imageUrl.contains("WEBP")) {
            format = "webp";
        } else {
            format = "png";
        }

        return format;
    }

    /**
     * 缩放 Bitmap 到指定宽度，并按比例调整高度。
     *
     * @param originalBitmap 原始的 Bitmap 对象
     * @param targetWidth    目标宽度
     * @return 缩放后的 Bitmap 对象
     */
    public static Bitmap scaleBitmapToWidth(Bitmap originalBitmap, int targetWidth) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        // 计算宽度缩放比例
        float widthRatio = (float) targetWidth / (float) originalWidth;

        // 根据宽度缩放比例计算目标高度
        int targetHeight = (int) (originalHeight * widthRatio);

        // 创建新的 Bitmap 对象，并按比例缩放
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (originalWidth * widthRatio), targetHeight, true);

        return scaledBitmap;
    }
}
