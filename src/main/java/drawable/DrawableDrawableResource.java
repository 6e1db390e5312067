package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps any Drawable as a Glide resource, reporting its runtime class and estimating its size at 4
 * bytes per intrinsic pixel.
 */
public final class DrawableDrawableResource extends DrawableResource<Drawable> {
    public DrawableDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override // engine.Resource
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override // engine.Resource
    public int getSize() {
        // An intrinsic size of -1 means there is none, so the floor of 1 keeps the result
        // positive. For example, a -1 by 100 drawable gives -400, which is reported as 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override // engine.Resource
    public void recycle() {
    }

    public static Resource<Drawable> wrap(Drawable drawable) {
        if (drawable != null) {
            return new DrawableDrawableResource(drawable);
        }
        return null;
    }
}
