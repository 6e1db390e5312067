package com.lv.chatgpt.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import w3.e_2;

/**
 * Glide target for the generated result that hands each loaded drawable to the activity's viewer.
 */
public class ImageTarget extends e_2<Drawable> {
    private final Img2ImgResultActivity activity;

    public ImageTarget(Img2ImgResultActivity activity, ImageView imageView) {
        super(imageView);
        this.activity = activity;
    }

    /**
     * Puts the loaded drawable straight into the activity's photoView.
     */
    @Override
    public void q(Drawable resource) {
        this.activity.photoView.setImageDrawable(resource);
    }
}
