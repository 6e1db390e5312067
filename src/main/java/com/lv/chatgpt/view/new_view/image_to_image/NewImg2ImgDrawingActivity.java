/*
 * Reads a source photo path and a style from the launching intent and shows the photo in a view
 * whose height is set to the screen width, with an aspect-ratio frame drawn over it. Picking a
 * ratio button resizes the frame. Tapping save needs any unlock or remaining ask quota; otherwise
 * it opens the subscription screen. A cached worker thread crops the framed part of a snapshot of
 * the view, scales it, writes it to a timestamped file and sets scaleWidth and scaleHeight. The
 * main-thread callback then hands the path, size, style and slider value to
 * NewImg2ImgResultActivity and closes this screen.
 */
package com.lv.chatgpt.view.new_view.image_to_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.EditBorderView;
import com.lv.chatgpt.widget.NumberProgressBar;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.support.BitmapUtil2;
import app.gen.StoragePaths;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.dialog.LoadingDialog2;

import java.io.File;
import java.math.BigDecimal;

/**
 * Lets the user pick an aspect ratio on a bordered frame over the source photo, crops the framed
 * area, scales a crop over 768 px to 768 px wide and passes the saved file on to
 * NewImg2ImgResultActivity.
 */
public class NewImg2ImgDrawingActivity extends BaseActivity implements View.OnClickListener {

    public final String tag = this.getClass().getSimpleName();
    //滑动条值
    public int redrawValue = 50;

    /**
     * Target width for crops larger than 768 on either side. The 768 checks in saveImage are
     * literals, so changing this field alone does not move the threshold.
     */
    public int maxSize = 768;

    /** 缩放后的宽高 */
    public int scaleWidth = 0;
    /**
     * The worker in saveImage sets these just before writing the file, and onSuccess reads them to
     * pass on the saved size.
     */
    public int scaleHeight = 0;

    /** 风格 */
    public ImageToImageBean imageStyleBean;

    /**
     * Supplies the clip rectangle and spacing used for the crop. Its height is matched to
     * photoView in initData.
     */
    public EditBorderView borderView;
    /**
     * Starts at redrawValue, and its position is read back into redrawValue when save is tapped.
     */
    public NumberProgressBar progressBar;

    /** Save */
    public TextView saveText;

    /** Style Name */
    public TextView styleNameText;

    /** Back */
    public ImageView backView;

    /** PhotoView */
    public PhotoView photoView;

    /** 输出文件 */
    public File outputFile;

    /**
     * Sets both the saved file's suffix and, in saveImage, the compress format. With .png the PNG
     * default is kept.
     */
    public String imageExtension = ".png";

    /**
     * Created on the first save and reused for later saves.
     */
    public LoadingDialog2 loadingDialog5;

    /** Style Group */
    public RadioGroup styleGroup;

    /** Content View */
    public ConstraintLayout contentLayout;

    public ConstraintLayout maskLayout;

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_i2i_drawing;
    }

    @Override
    public void initView() {
        super.initView();
        // 获取风格类型和原图路径
        Intent intent = getIntent();
        // Both extras are required. A missing or empty path, or a missing style, shows a toast and
        // finishes. finish does not return, so the second check still runs and both toasts can
        // show.
        String originImage = intent.getStringExtra("OR_IMG_PATH");
        ImageToImageBean imgStyle = intent.getParcelableExtra("IMG_SHOW_STYLE");
        if (originImage == null || originImage.isEmpty()) {
            ToastUtils.showShort(R.string.your_photo);
            finish();
        } else {
            Glide.with(this).load(originImage).into(photoView);
        }

        if (imgStyle != null) {
            styleNameText.setText(imgStyle.getStyleName());
            imageStyleBean = imgStyle;
        } else {
            ToastUtils.showShort(R.string.your_photo);
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        styleNameText = findViewById(R.id.style_name);
        contentLayout = findViewById(R.id.content_view);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(contentLayout);
        backView = findViewById(R.id.new_drawing_back);
        maskLayout = findViewById(R.id.mask_view);
        maskLayout.setVisibility(View.VISIBLE);
        photoView = findViewById(R.id.photo_view);
        // 设置视图高度
        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        // The photo view gets a fixed height from ScreenUtils.getScreenWidth() so the border overlay and the capture
        // line up with a known frame.
        params.height = ScreenUtils.getScreenWidth();
        photoView.setLayoutParams(params);

        // radio group
        styleGroup = findViewById(R.id.style_group);
        // 边框
        borderView = findViewById(R.id.edit_border_view);
        ViewGroup.LayoutParams layoutParams = borderView.getLayoutParams();
        // Runs in initData before layout, so the frame takes the height set just above (getHeight()
        // is still 0 here).
        layoutParams.height = params.height;
        borderView.setLayoutParams(layoutParams);
        // progress
        progressBar = findViewById(R.id.progress_bar);
        progressBar.progress = redrawValue;
        // next
        saveText = findViewById(R.id.save_text);
        backView.setOnClickListener(this);
        saveText.setOnClickListener(this);


        // 风格点击监听
        styleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Each ratio button maps to an int code made from its id's digits (11, 43, 34, 169,
            // 916), which EditBorderView.setScale receives. Any other id, including -1 when
            // nothing is checked, falls back to 11.
            int aspectRatio;
            if (checkedId == R.id.style_r_11) {
                aspectRatio = 11;
            } else if (checkedId == R.id.style_r_43) {
                aspectRatio = 43;
            } else if (checkedId == R.id.style_r_34) {
                aspectRatio = 34;
            } else if (checkedId == R.id.style_r_169) {
                aspectRatio = 169;
            } else if (checkedId == R.id.style_r_916) {
                // 9/16
                aspectRatio = 916;
            } else {
                aspectRatio = 11;
            }
            applyBorderScale(aspectRatio);
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.new_drawing_back) {
            finish();
        } else if (id == R.id.save_text) {
            // Saving needs any unlock or remaining ask quota. Otherwise the subscription screen
            // opens with the normal_subscription source and nothing is saved.
            if (CacheManager.getInstance().hasAnyUnlock() || CacheManager.getInstance().hasAskQuota()) {
                if (progressBar != null) {
                    // The slider is read only here, so the value sent on is its position at the
                    // moment save is tapped.
                    redrawValue = progressBar.getProgress();
                }
                if (photoView != null) {
                    saveImage();
                }
            } else {
                NewSubscribeActivity.start(this, "normal_subscription");
            }
        }
    }

    public final void saveImage() {
        // The millisecond timestamp gives each save its own name under the external files
        // directory.
        outputFile = new File(StoragePaths.externalFilesDir + System.currentTimeMillis() + imageExtension);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }

        // The dialog is shown only while this activity is alive.
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog5 == null) {
                loadingDialog5 = new LoadingDialog2(this);
            }
            loadingDialog5.showImage(R.drawable.ic_warn_linear, getResources().getString(R.string.hold_on), true);
            loadingDialog5.show();
        }

        // The snapshot is taken here, before the background task starts, so the worker only
        // handles the bitmap and never touches photoView.
        final Bitmap screenBitmap = BitmapUtil2.captureView(photoView);
        // Runs on a cached thread pool. The Boolean result reaches onSuccess on the main thread,
        // where anything but true leads to the toast.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                try {
                    // 裁剪区域
                    final RectF clipRect = borderView.getClipRect();

                    // Half the border's spacing shifts the left edge and shortens the width, while
                    // top and height use clipRect as is. For example, left 40, right 1040 and
                    // spacing 20 give x 30 and width 990.
                    final int spacing = (int) (borderView.getSpacing() / 2f);

                    // 裁剪
                    Bitmap croppedBmp = BitmapUtil2.cropBitmap(
                            screenBitmap,
                            // 裁剪结果位图的 X 轴起点。
                            (int) clipRect.left - spacing,
                            // 裁剪结果位图的 Y 轴起点
                            (int) clipRect.top,
                            // 裁剪结果位图的最終宽度
                            (int) (clipRect.right - clipRect.left - spacing),
                            // 裁剪结果位图的最終高度
                            (int) (clipRect.bottom - clipRect.top));

                    // 保存格式
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                    // The format is chosen by a substring match on imageExtension, with each case
                    // variant checked separately. Anything else keeps PNG.
                    if (imageExtension.contains("jpg") || imageExtension.contains("JPG") ||
                            imageExtension.contains("jpeg") || imageExtension.contains("JPEG")) {
                        // 保存JPG
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    } else if (imageExtension.contains("webp")  || imageExtension.contains("WEBP")) {
                        // 保存webp
                        compressFormat = Bitmap.CompressFormat.WEBP;
                    }
                    // A crop is saved unscaled only when both sides are at most 768. If either
                    // side is larger, the else branch runs.
                    if (croppedBmp.getWidth() <= 768 && croppedBmp.getHeight() <= 768) {
                        // 图片不大于768
                        scaleWidth = croppedBmp.getWidth();
                        scaleHeight = croppedBmp.getHeight();
                        return ImageUtils.save(croppedBmp, outputFile, compressFormat);
                    } else {
                        // 大于768 等比
                        float ratio = (float) croppedBmp.getHeight() / croppedBmp.getWidth();
                        float targetWidth = maxSize;
                        int targetHeight = BigDecimal.valueOf(ratio * maxSize).intValue();
                        Bitmap scalePic = ImageUtils.compressByScale(croppedBmp, (int) targetWidth, targetHeight);
                        // The size recorded is that of the bitmap actually produced, not the
                        // requested target.
                        scaleWidth = scalePic.getWidth();
                        scaleHeight = scalePic.getHeight();
                        return ImageUtils.save(scalePic, outputFile, compressFormat);
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // If the activity is gone by now, nothing runs: no dismissal, no navigation and no
                // tracking.
                if (ActivityUtils.isActivityAlive(NewImg2ImgDrawingActivity.this)) {
                    if (loadingDialog5 != null) {
                        loadingDialog5.dismissLoading();
                    }
                    if (result != null && result) {
                        Intent imgIntent = new Intent(NewImg2ImgDrawingActivity.this, NewImg2ImgResultActivity.class);
                        imgIntent.putExtra("OR_SCALE_IMG_PATH", outputFile.getAbsolutePath());
                        imgIntent.putExtra("OR_SCALE_IMG_WIDTH", scaleWidth);
                        imgIntent.putExtra("OR_SCALE_IMG_HEIGHT", scaleHeight);
                        imgIntent.putExtra("IMG_SHOW_STYLE", imageStyleBean);
                        imgIntent.putExtra("TO_IMG_STYLE_ID", imageStyleBean.getStyleId());
                        // The slider value is sent as a fraction, so the default 50 arrives as
                        // 0.5f.
                        imgIntent.putExtra("REDRAW_VALUE", redrawValue / 100f);
                        if (imageStyleBean != null && imageStyleBean.getStyleName() != null) {
                            imgIntent.putExtra("style_name", imageStyleBean.getStyleName());
                        }
                        startActivity(imgIntent);
                        // This screen finishes after starting the result screen, so going back
                        // from the result does not return here. The usage event is logged
                        // afterwards with the style name.
                        finish();

                        ActionTracker.track(NewImg2ImgDrawingActivity.this, EventNames.graphGenerationGraphUse, ParamKeys.tucsonMapTemplateKey, imageStyleBean.getStyleName());
                        Bundle bundle = new Bundle();
                        bundle.putString(ParamKeys.tucsonMapTemplateKey, String.valueOf(imageStyleBean.getStyleName()));
                        AnalyticsTracker.logEventWithParams(EventNames.graphGenerationGraphUse, bundle);
                    } else {
                        ToastUtils.showShort(R.string.your_photo);
                    }
                }
            }
        });
    }

    /**
     * Does nothing if borderView has not been set yet.
     */
    public final void applyBorderScale(int ratio) {
        if (borderView != null) {
            borderView.setScale(ratio);
        }
    }
}
