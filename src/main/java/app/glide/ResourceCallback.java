/*
 * Deprecated callback that receives a Context, the Glide instance and its Registry.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

@Deprecated
public interface ResourceCallback{
    void onResourceReady(Context context, com.bumptech.glide.Glide glide, Registry resource);
}
