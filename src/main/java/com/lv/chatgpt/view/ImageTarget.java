/*
 * Glide target that puts each loaded drawable into the activity's photoView field, not into the
 * view passed in; Img2ImgResultActivity passes that same PhotoView for both.
 */
package com.lv.chatgpt.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageTarget extends ImageViewTarget<Drawable> {
    private final Img2ImgResultActivity activity;

    public ImageTarget(Img2ImgResultActivity activity, ImageView imageView) {
        super(imageView);
        this.activity = activity;
    }

    @Override
    public void setResource(Drawable resource) {
        this.activity.photoView.setImageDrawable(resource);
    }
}
