package app.glide;

import android.content.Context;

import com.bumptech.glide.h_2;

/**
 * Deprecated; new code should not add implementations of this callback.
 */
@Deprecated
public interface ResourceCallback{
    void onResourceReady(Context context, com.bumptech.glide.b_2 glide, h_2 resource);
}
