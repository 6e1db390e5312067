/*
 * Glide target that puts each drawable it receives on the activity's resultImage and then has the
 * activity set up the watermark switch for the same uri.
 */
package com.lv.chatgpt.view.new_view.vincent_diagram;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

// 结果图片加载完成后显示到结果视图，并设置水印开关
public class ResultImageTarget extends ImageViewTarget<Drawable> {
    public final ToImgResultActivity activity;
    public final Uri uri;

    public ResultImageTarget(ToImgResultActivity activity, ImageView imageView, Uri uri) {
        super(imageView);
        this.activity = activity;
        this.uri = uri;

    }

    @Override
    public void setResource(Drawable resource) {

        // Glide's ImageViewTarget also calls setResource with null when a load starts or fails, so
        // the view is cleared and the switch set up then too.
        activity.resultImage.setImageDrawable(resource);
        //设置水印显示开关
        activity.setupWatermarkSwitch(this.uri);

    }
}
