/*
 * Glide target for the face-swap result: when the image is ready it puts it in the activity's
 * PhotoView, sets up the watermark switch for the result URI and closes the loading dialog.
 */
package com.lv.chatgpt.view.new_view.faces_wap_template;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ResultImageTarget extends ImageViewTarget<Drawable> {

    private final Uri uri;
    private final CommitReplacementActivity activity;

    public ResultImageTarget(CommitReplacementActivity activity, ImageView imageView, Uri uri) {
        super(imageView);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void setResource(Drawable resource) {
        activity.resultPhotoView.setImageDrawable(resource);
        activity.setupWatermarkSwitch(uri);
        activity.runOnUiThread(this::dismissDialog);
    }

    private void dismissDialog() {
        // The dialog is nulled in onDestroy and may belong to a finished activity, so both cases
        // return.
        if (activity.loadingDialog4 == null || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        activity.loadingDialog4.dismissLoading();
    }
}
