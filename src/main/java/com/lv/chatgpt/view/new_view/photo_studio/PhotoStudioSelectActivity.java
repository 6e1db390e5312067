/*
 * Collects what a photo-studio generation needs: a style passed in by the caller, one picked
 * image, and a single or group option. Picking an image, from either the placeholder or the
 * replace button, stores its path, shows the preview and marks the generate button selected. The
 * generate button checks style, image and that selection in that order. It then starts
 * PhotoStudioGenerateActivity when the cache reports an unlock, ask quota or saved photo set, and
 * otherwise opens the subscription page. A successful return from that page starts generation with
 * the same style and path.
 */
package com.lv.chatgpt.view.new_view.photo_studio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import app.data.CacheManager;
import app.support.ImageLoader;
import app.support.LogUtil;

public class PhotoStudioSelectActivity extends BaseActivity {

    public LinearLayout singleOptionLayout;
    public LinearLayout groupOptionLayout;
    public ConstraintLayout uploadPlaceholder;
    public LinearLayout replaceButton;
    public LinearLayout generateButton;
    public ImageView previewImage;
    public ImageView backButton;
    public ConstraintLayout toolbar;

    public String styleName;
    /**
     * Empty until an image is picked; the generate check treats empty as no image chosen.
     */
    public String imagePath = "";

    /**
     * 1 for the single option and 2 for the group option; the two click handlers keep exactly one
     * option layout selected.
     */
    public int photoCount = 1;

    /**
     * The style travels as the "style" extra that initData reads back.
     */
    public static void start(Context context, String style) {
        Intent intent = new Intent(context, PhotoStudioSelectActivity.class);
        intent.putExtra("style", style);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_studio_select;
    }

    @Override
    public void initView() {
        super.initView();
        uploadPlaceholder.setOnClickListener(this::onUploadClick);
        replaceButton.setOnClickListener(this::onReplaceClick);
        // Single is the default option, matching photoCount's initial value of 1.
        singleOptionLayout.setSelected(true);
        singleOptionLayout.setOnClickListener(this::onSingleOptionClick);
        groupOptionLayout.setOnClickListener(this::onGroupOptionClick);
        // Clicks within 2000 ms of a previous one are ignored, so a double tap cannot start
        // generation twice.
        generateButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener(true, 2000L) {
            @Override
            public void onDebouncingClick(View v) {
                if (styleName.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.select_style));
                } else if (imagePath.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.upload_image));
                } else if (generateButton.isSelected()) {
                    // Any one of unlock, ask quota or saved photo set is enough; only when all
                    // three are false does the user go to subscription with request code 50002.
                    if (CacheManager.getInstance().hasAnyUnlock() || CacheManager.getInstance().hasAskQuota() || CacheManager.getInstance().isPhotoSetSaved()) {
                        PhotoStudioGenerateActivity.start(PhotoStudioSelectActivity.this, styleName, imagePath);
                    } else {
                        // 跳转至订阅页面
                        NewSubscribeActivity.startForResult(PhotoStudioSelectActivity.this, "normal_subscription", 50002, "A_set_of_AI_photos");
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.upload_photo));
                }
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        groupOptionLayout = findViewById(R.id.group_option_layout);
        singleOptionLayout = findViewById(R.id.single_option_layout);
        generateButton = findViewById(R.id.generate_button);
        replaceButton = findViewById(R.id.replace_button);
        previewImage = findViewById(R.id.preview_image);
        uploadPlaceholder = findViewById(R.id.upload_placeholder);
        backButton = findViewById(R.id.back_button);
        toolbar = findViewById(R.id.toolbar);
        backButton.setOnClickListener(this::onBackClick);
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);

        // Without a "style" extra the method returns here, after the views are already bound, and
        // styleName is left unassigned.
        if (getIntent().getStringExtra("style") == null) {
            return;
        }
        styleName = getIntent().getStringExtra("style");
    }

    private void onSingleOptionClick(View view) {
        photoCount = 1;
        singleOptionLayout.setSelected(true);
        groupOptionLayout.setSelected(false);
    }

    private void onGroupOptionClick(View view) {
        photoCount = 2;
        singleOptionLayout.setSelected(false);
        groupOptionLayout.setSelected(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onUploadClick(View view) {
        pickImage();
    }


    private void onReplaceClick(View view) {
        pickImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the subscription page with success
        if (requestCode == 50002 && resultCode == RESULT_OK) {
            // Starts generation directly without checking the cache again, using the style and
            // image path still held in this activity's fields.
            PhotoStudioGenerateActivity.start(PhotoStudioSelectActivity.this, styleName, imagePath);
        }
    }

    /**
     * Upload and replace both come here, so a later pick overwrites imagePath and the preview.
     */
    public final void pickImage() {
        selectPhotos(
                true,
                false,
                new PhotoPickCallback() {
                    @Override
                    public void onImagePicked(Uri uri, String path) {
                        LogUtil.log("图片地址(uri)", String.valueOf(uri));
                        LogUtil.log("图片地址(path)", String.valueOf(path));
                        // Swaps the upload placeholder for the preview image and the replace
                        // button.
                        uploadPlaceholder.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        replaceButton.setVisibility(View.VISIBLE);

                        imagePath = path;

                        ImageLoader.load(PhotoStudioSelectActivity.this, path, 12, previewImage);
                        // Marking the button selected is what lets the generate click pass its
                        // last check instead of showing the upload toast.
                        generateButton.setSelected(true);
                    }
                }
        );
    }
}
