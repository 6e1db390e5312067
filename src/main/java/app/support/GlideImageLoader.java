/*
 * Supplies Glide-backed image loading to the EasyPhotos picker through its ImageEngine interface,
 * as a single shared instance. Photos and GIFs load into views with a cross-fade, GIFs can be
 * shown as a still bitmap, and getCacheBitmap decodes a bitmap synchronously at a requested size.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            // Double-checked locking: the lock is taken only while no instance exists, and the
            // second check stops two threads from each creating one.
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // submit().get() blocks until the bitmap is decoded at width by height, and Glide rejects
        // this call on the main thread.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).asGif().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, ImageView target) {
        // Loading as a bitmap shows only the first frame of the GIF.
        Glide.with(context).asBitmap().load(uri).into(target);
    }
}
