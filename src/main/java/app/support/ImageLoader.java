package app.support;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picked picture (file path or URL) into a preview with rounded corners.
 */
public class ImageLoader {

    /**
     * radius is in pixels, as with the other rounded loaders; nothing is loaded for a dead
     * context.
     */
    public static void load(Context context, String path, int radius, ImageView imageView) {
        GlideHelper.loadUrlRounded(context, path, radius, imageView);
    }
}
