/*
 * Shows the drawable Glide delivers in the result activity's image view, then stops that
 * activity's loading indicators so the result replaces the placeholder animation.
 */
package com.lv.chatgpt.view.new_view.image_to_image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableTarget extends ImageViewTarget<Drawable> {
    private final NewImg2ImgResultActivity activity;

    public DrawableTarget(NewImg2ImgResultActivity activity, ImageView target) {
        super(target);
        this.activity = activity;
    }

    /**
     * Writes to activity.resultImageView, not to the view passed to the constructor.
     */
    @Override
    public void setResource(Drawable resource) {
        activity.resultImageView.setImageDrawable(resource);
        activity.hideLoadingViews();
    }
}
