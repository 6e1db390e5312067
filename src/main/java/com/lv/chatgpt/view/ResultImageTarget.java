/*
 * Glide target for the face-swap result: once the image is decoded it goes into the owning
 * SwapAct's result photo, and the watermark switch is set up for that image's Uri.
 */
package com.lv.chatgpt.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.request.target.ImageViewTarget;

public class ResultImageTarget extends ImageViewTarget<Drawable> {
    private final SwapAct activity;
    private final Uri imageUri;

    public ResultImageTarget(SwapAct activity, ImageView imageView, Uri imageUri) {
        super(imageView);
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public void setResource(Drawable result) {
        activity.resultPhoto.setImageDrawable(result);
        activity.setupWatermarkSwitch(imageUri);
        // The loading dialog is closed on the UI thread, and only while the activity is alive, so
        // a late result leaves a finished screen alone.
        activity.runOnUiThread(() -> dismissLoading());
    }

    private void dismissLoading() {
        if (activity.loadingDialog != null && ActivityUtils.isActivityAlive(activity)) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
