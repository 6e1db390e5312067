package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Single shared instance that forwards image requests to Glide.
 */
public class GlideImageLoader implements k5.a_2 {

    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            // The class lock ensures only one instance is created when several threads race on the
            // first call.
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void a(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).L0(p3.d_2.j()).into(imageView);
    }

    @Override
    public Bitmap b(Context context, Uri uri, int width, int height) throws Exception {
        // get() blocks the calling thread until decoding finishes. A load failure surfaces as the
        // declared Exception.
        return Glide.with(context).b().load(uri).J0(width, height).get();
    }

    @Override
    public void c(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).l().load(uri).L0(p3.d_2.j()).into(imageView);
    }

    @Override
    public void d(Context context, Uri uri, ImageView target) {
        Glide.with(context).b().load(uri).into(target);
    }
}
