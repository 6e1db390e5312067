package app.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that lays the watermark bitmap over the loaded image: repeated over the
 * whole image when tiled, else once in the bottom-right corner. Each copy is a quarter of the
 * image's width, and spacing is the gap (in px) between copies and to the edges.
 */
public class WatermarkTransformation extends BitmapTransformation {
    private static final String ID = "app.glide.WatermarkTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public final boolean tiled;
    public final Bitmap watermark;
    public int spacing = 0;

    public WatermarkTransformation(boolean tiled, Bitmap watermark) {
        this.tiled = tiled;
        this.watermark = watermark;
    }

    /**
     * The callers name the gap setter differently (spacing, radius, level, strength); all four set
     * the same gap and return this for chaining.
     */
    public WatermarkTransformation setSpacing(int spacing) {
        this.spacing = Math.max(0, spacing);
        return this;
    }

    public WatermarkTransformation setRadius(int radius) {
        return setSpacing(radius);
    }

    public WatermarkTransformation setLevel(int level) {
        return setSpacing(level);
    }

    public WatermarkTransformation setStrength(int strength) {
        return setSpacing(strength);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        if (watermark == null || watermark.getWidth() <= 0 || watermark.getHeight() <= 0) {
            return result;
        }
        float markWidth = Math.max(1f, width / 4f);
        float markHeight = markWidth * watermark.getHeight() / watermark.getWidth();
        Rect source = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        if (tiled) {
            for (float top = spacing; top < height; top += markHeight + spacing) {
                for (float left = spacing; left < width; left += markWidth + spacing) {
                    canvas.drawBitmap(watermark, source, new RectF(left, top, left + markWidth, top + markHeight), paint);
                }
            }
        } else {
            float left = width - spacing - markWidth;
            float top = height - spacing - markHeight;
            canvas.drawBitmap(watermark, source, new RectF(left, top, left + markWidth, top + markHeight), paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WatermarkTransformation)) return false;
        WatermarkTransformation other = (WatermarkTransformation) o;
        return other.tiled == tiled && other.spacing == spacing && other.watermark == watermark;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (tiled ? 1 : 0) * 31 + spacing * 17 + System.identityHashCode(watermark);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update((byte) (tiled ? 1 : 0));
        messageDigest.update(Integer.toString(spacing).getBytes(Charset.forName("UTF-8")));
        messageDigest.update(Integer.toString(System.identityHashCode(watermark)).getBytes(Charset.forName("UTF-8")));
    }
}
