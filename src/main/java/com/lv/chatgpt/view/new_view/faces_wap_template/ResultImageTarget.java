package com.lv.chatgpt.view.new_view.faces_wap_template;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.blankj.utilcode.util.a_2;

import w3.e_2;

/**
 * Load target for the result image. It shows the image, enables the watermark switch for that URI
 * and closes the loading dialog.
 */
public class ResultImageTarget extends e_2<Drawable> {

    private final Uri uri;
    private final CommitReplacementActivity activity;

    public ResultImageTarget(CommitReplacementActivity activity, ImageView imageView, Uri uri) {
        super(imageView);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void q(Drawable resource) {
        activity.resultPhotoView.setImageDrawable(resource);
        activity.setupWatermarkSwitch(uri);
        // The dialog is closed only if it still exists and the screen is still alive, since the
        // load can finish after the screen is gone.
        activity.runOnUiThread(this::dismissDialog);
    }

    private void dismissDialog() {
        if (activity.loadingDialog4 == null || !a_2.e(activity)) {
            return;
        }
        activity.loadingDialog4.dismissLoading();
    }
}
