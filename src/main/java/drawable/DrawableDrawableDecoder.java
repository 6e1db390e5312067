package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * Passes an already decoded Drawable through Glide unchanged. handles accepts every source, and
 * decode ignores size and options and wraps the same instance, or returns null for a null source.
 */
public class DrawableDrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override // load.ResourceDecoder
    public boolean handles(Drawable source, Options options) {
        return true;
    }

    @Override // load.ResourceDecoder
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
        return DrawableDrawableResource.wrap(source);
    }
}
