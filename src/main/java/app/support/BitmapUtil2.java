/*
 * Crops bitmaps and renders views into bitmaps. cropBitmap never returns null. If the source is
 * null or recycled, or if creation still fails after one retry that follows a garbage-collection
 * hint, it returns a 1x1 ALPHA_8 bitmap. captureView draws the view at its current size into a new
 * ARGB_8888 bitmap.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapUtil2 {

    public static Bitmap cropBitmap(Bitmap original, int startX, int startY, int width, int height) {
        Bitmap cropped = null;
        if (original != null && !original.isRecycled()) {
            try {
                cropped = Bitmap.createBitmap(original, startX, startY, width, height);
            } catch (OutOfMemoryError e) {
                // Requests a collection once so that the identical retry below has a chance to
                // find free memory.
                System.gc();
                try {
                    cropped = Bitmap.createBitmap(original, startX, startY, width, height);
                } catch (OutOfMemoryError retryError) {
                    // Falls back to a 1x1 placeholder below.
                }
            } catch (Exception e) {
                // Falls back to a 1x1 placeholder below.
            }
        }
        return cropped != null ? cropped : Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current position and size before drawing. A zero width or
        // height makes the createBitmap call above throw before this point.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        view.draw(canvas);
        return bitmap;
    }
}
