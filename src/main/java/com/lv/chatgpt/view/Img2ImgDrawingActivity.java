/*
 * Lets the user frame a chosen image inside an adjustable border, crops it and saves it to a file
 * before opening Img2ImgResultActivity. The image path and style come in through the intent. The
 * photo and border views are sized to a square of screen width, so the border covers the same area
 * as the photo. Confirm first checks entitlement. It then crops on a background thread, shrinks
 * crops larger than maxSize and saves in the format chosen by extension. Finally it passes the
 * file, its size, the style id and a redraw strength to the result screen.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.EditBorderView;
import com.lv.chatgpt.widget.NumberProgressBar;
import com.lv.chatgpt.widget.scaleiv.ScalePhotoView;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.support.BitmapUtil2;

import app.gen.StoragePaths;

import java.io.File;
import java.math.BigDecimal;

import app.dialog.LoadingDialog2;

public class Img2ImgDrawingActivity extends BaseActivity implements View.OnClickListener {
    public final String tag = getClass().getSimpleName();
    public ImageView closeButton;
    public TextView confirmButton;

    public ConstraintLayout container;
    public ScalePhotoView photoView;
    public EditBorderView borderView;
    public LoadingDialog2 loadingDialog2;

    public RadioGroup scaleGroup;
    public NumberProgressBar progressBar;

    public ImgGifStyle style;

    /**
     * 重绘幅度的百分比
     */
    public int scale = 50;

    /**
     * Crops wider or taller than this many pixels are scaled down before saving. The width becomes
     * exactly this value and the height keeps the aspect ratio.
     */
    public int maxSize = 768; // 最大768*768

    /**
     * Set in the background task from the bitmap that is saved, and sent to the result screen;
     * both stay 0 until a crop runs.
     */
    public int imageWidth = 0;

    public int imageHeight = 0;

    /**
     * Created anew for each crop, named by the current time in milliseconds plus extension inside
     * StoragePaths.externalFilesDir.
     */
    public File outputFile = null;

    /**
     * Decides both the file suffix and the compress format in cropAndSave; any suffix without a
     * jpg, jpeg or webp variant gives PNG.
     */
    public String extension = ".png";

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        String imgPath = intent.getStringExtra("OR_IMG_PATH");
        // Both extras are required: a missing path or a missing style shows an error toast and
        // closes the screen.
        ImgGifStyle styleData = intent.getParcelableExtra("IMG_SHOW_STYLE");

        if (!TextUtils.isEmpty(imgPath)) {
            com.bumptech.glide.Glide.with(this)
                    .load(imgPath)
                    .into(photoView);
        } else {
            ToastUtils.showShort(R.string.error_img_path);
            finish();
        }
        if (styleData != null) {
            style = styleData;
        } else {
            ToastUtils.showShort(R.string.error_img_path);
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        closeButton = findViewById(R.id.show_edit_close);

        container = findViewById(R.id.layout_scale_container);
        container.setVisibility(View.VISIBLE);

        photoView = findViewById(R.id.id_scale_photo_view);
        ViewGroup.LayoutParams photoViewLParams = photoView.getLayoutParams();
        // Making the photo view as tall as the screen is wide gives a square frame. The border
        // view gets the same height below, so its clip rectangle spans the same area.
        photoViewLParams.height = ScreenUtils.getScreenWidth();
        photoView.setLayoutParams(photoViewLParams);
        photoView.initScale();

        scaleGroup = findViewById(R.id.ids_radio_group);

        borderView = findViewById(R.id.ids_border_view);
        ViewGroup.LayoutParams lParams = borderView.getLayoutParams();
        lParams.height = photoViewLParams.height;
        borderView.setLayoutParams(lParams);

        progressBar = findViewById(R.id.ids_drawing_progress);
        confirmButton = findViewById(R.id.show_draw_btn);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        scaleGroup.setOnCheckedChangeListener((group, checkedId) -> onScaleChecked(checkedId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_edit_close) {
            finish();
        } else if (id == R.id.show_draw_btn) {
            // Users with no unlock and no remaining ask quota are sent to the subscription screen,
            // and nothing is cropped.
            if (!CacheManager.getInstance().hasAnyUnlock() && !CacheManager.getInstance().hasAskQuota()) {
                NewSubscribeActivity.start(this, "normal_subscription");
            } else {
                if (progressBar != null) {
                    // When the progress bar exists, its current progress replaces the default
                    // scale of 50 before the crop starts.
                    scale = progressBar.getProgress();
                }
                if (photoView != null) {
                    cropAndSave();
                }
            }
        }
    }

    /**
     * Maps each ratio button to the value passed to EditBorderView.setScale; any id not listed
     * gives 11.
     */
    private void onScaleChecked(int id) {
        int n;
        if (id == R.id.ids_scale_ninety) {
            n = 45;
        } else if (id == R.id.ids_scale_one_hundred) {
            n = 54;
        } else if (id == R.id.ids_scale_fifty) {
            n = 34;
        } else if (id == R.id.ids_scale_eighty) {
            n = 43;
        } else if (id == R.id.ids_scale_free) {
            n = 916;
        } else {
            n = 11;
        }
        setBorderScale(n);
    }

    public final void setBorderScale(int scale) {
        if (borderView != null) {
            borderView.setScale(scale);
        }
    }

    public final void cropAndSave() {
        outputFile = new File(StoragePaths.externalFilesDir + System.currentTimeMillis() + extension);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }
        // The loading dialog is only created and shown while the activity is alive, and the same
        // dialog is reused across taps.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog2 == null) loadingDialog2 = new LoadingDialog2(this);
            loadingDialog2.showImage(R.drawable.icon_4_logo, getResources().getString(R.string.str_loading_tip_text), true);
            loadingDialog2.show();
        }
        // The snapshot of the photo view is taken on the calling thread before the background task
        // starts, so the task works from a fixed bitmap rather than the live view.
        Bitmap viewBitmap = BitmapUtil2.captureView(photoView);
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                try {
                    // The clip rectangle holds float view pixels and the casts truncate. So a rect
                    // from 10.7 to 310.9 gives left 10 and width 300.
                    RectF cropRect = borderView.getClipRect();
                    // 实际裁剪区域（Bitmap）
                    Bitmap realBitmap = BitmapUtil2.cropBitmap(viewBitmap,
                            (int) cropRect.left,
                            (int) cropRect.top,
                            (int) (cropRect.right - cropRect.left),
                            (int) (cropRect.bottom - cropRect.top));
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                    // The checks only test whether the extension contains the text in lower or
                    // upper case. With the default ".png" none match, so PNG is kept.
                    if (extension.contains("jpg") || extension.contains("JPG") ||
                            extension.contains("jpeg") || extension.contains("JPEG")) {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    } else if (extension.contains("webp") || extension.contains("WEBP")) {
                        compressFormat = Bitmap.CompressFormat.WEBP;
                    }
                    // Example: a 1536 by 1024 crop gives s = 1024 / 1536 ≈ 0.667 and size 512, so
                    // the saved image is 768 by 512. A 700 by 500 crop is saved unchanged.
                    if (realBitmap.getWidth() > maxSize || realBitmap.getHeight() > maxSize) {
                        // 重新按比例缩放，宽度固定为最大值
                        float s = realBitmap.getHeight() / (float) realBitmap.getWidth();
                        int size = BigDecimal.valueOf(s * maxSize).intValue();
                        realBitmap = ImageUtils.compressByScale(realBitmap, maxSize, size);
                        imageWidth = realBitmap.getWidth();
                        imageHeight = realBitmap.getHeight();
                        return ImageUtils.save(realBitmap, outputFile, compressFormat);
                    }
                    imageWidth = realBitmap.getWidth();
                    imageHeight = realBitmap.getHeight();
                    return ImageUtils.save(realBitmap, outputFile, compressFormat);
                } catch (Exception e) {
                    // Any exception in cropping, scaling or saving is reported as false, which
                    // onSuccess turns into an error toast.
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // The result is dropped if the activity was closed while the task ran, so no
                // screen is opened from a finished activity.
                if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(Img2ImgDrawingActivity.this)) {
                    if (loadingDialog2 != null) loadingDialog2.dismissLoading();
                    if (result != null && result) {
                        // 跳转下一个页面
                        Intent intent = new Intent(Img2ImgDrawingActivity.this, Img2ImgResultActivity.class);
                        intent.putExtra("OR_SCALE_IMG_PATH", outputFile.getAbsolutePath());
                        intent.putExtra("OR_SCALE_IMG_WIDTH", imageWidth);
                        intent.putExtra("OR_SCALE_IMG_HEIGHT", imageHeight);
                        // 风格ID
                        intent.putExtra("TO_IMG_STYLE_ID", style.styleId);
                        // 重绘幅度
                        float redrawValue = scale / 100f;
                        // The redraw value is the scale percentage as a fraction: a progress of 70
                        // gives 0.7.
                        intent.putExtra("REDRAW_VALUE", redrawValue);

                        startActivity(intent);
                        // The same style id is logged to two trackers, once directly and once as a
                        // string in a Bundle.
                        ActionTracker.track(Img2ImgDrawingActivity.this, EventNames.graphGenerationGraphUse, ParamKeys.tucsonMapTemplateKey, style.styleId);
                        final Bundle bundle = new Bundle();
                        bundle.putString(ParamKeys.tucsonMapTemplateKey, String.valueOf(style.styleId));
                        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphUse, bundle);
                    } else {
                        ToastUtils.showShort(R.string.error_img_path);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img2img_drawing;
    }

}
