package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

/**
 * Base Glide resource for a non-null Drawable. It hands out new instances that share state when
 * the drawable allows it, and it prepares the bitmap before use; subclasses supply size, class and
 * recycle behaviour.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable is rejected here, so get and initialize can dereference the field
        // without checks.
        this.drawable = (T) Preconditions.checkNotNull(drawable);
    }

    @Override // engine.Resource
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // A drawable with constant state yields a new instance on each call, so one caller's
        // bounds or alpha changes don't reach another. A drawable without constant state is shared
        // as is.
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }

    @Override // engine.Initializable
    public void initialize() {
        T t = this.drawable;
        // Prepares the bitmap for drawing ahead of use. Drawables other than BitmapDrawable and
        // GifDrawable get nothing.
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof GifDrawable) {
            ((GifDrawable) t).getFirstFrame().prepareToDraw();
        }
    }
}
