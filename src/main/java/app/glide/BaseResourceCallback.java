package app.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Adapter that provides a no-op implementation of {@link ResourceCallback}.
 */
public abstract class BaseResourceCallback implements ResourceCallback{
    /**
     * Empty body so subclasses only override what they need; a callback that does nothing is
     * valid.
     */
    @Override
    public void onResourceReady(Context context, com.bumptech.glide.Glide glide, Registry resource){

    }
}
