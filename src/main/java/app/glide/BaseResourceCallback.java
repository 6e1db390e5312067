package app.glide;

import android.content.Context;

import com.bumptech.glide.h_2;

/**
 * Adapter that provides a no-op implementation of {@link ResourceCallback}.
 */
public abstract class BaseResourceCallback implements ResourceCallback{
    /**
     * Empty body so subclasses only override what they need; a callback that does nothing is
     * valid.
     */
    @Override
    public void onResourceReady(Context context, com.bumptech.glide.b_2 glide, h_2 resource){

    }
}
