/*
 * Displays a single image full screen, loading the IMAGE_URL intent extra with Glide; tapping the
 * close layout finishes the activity.
 */
package com.lv.chatgpt.view;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;

import app.support.LogUtil;

public class ShowImageActivity extends BaseActivity {
    public ImageView imageView;
    public ConstraintLayout closeLayout;
    public String imageUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initData() {
        super.initData();
        imageView = findViewById(R.id.image);
        closeLayout = findViewById(R.id.close_layout);

        // The URL is only replaced when the extra is present; otherwise it keeps its initial
        // value.
        if (getIntent() != null && getIntent().getStringExtra("IMAGE_URL") != null) {
            imageUrl = getIntent().getStringExtra("IMAGE_URL");
            LogUtil.log("图片内容", imageUrl);
        }

        closeLayout.setOnClickListener(this::onCloseClicked);

        // Glide's load is tied to this activity through with(this).
        Glide.with(this).load(imageUrl).into(imageView);

    }

    /**
     * 关闭按钮 点击关闭界面
     */
    private void onCloseClicked(View view) {
        finish();
    }
}
