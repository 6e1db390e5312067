/*
 * Shows one trial plan chosen by the integer in the "PARAMS_TYPE" extra, filling a background
 * image and three texts from fixed switch tables. All setup happens in initData: the type is read
 * into planType, and the four getters then look it up. The contact button saves the contact image
 * to the gallery through BitmapUtil.
 */
package com.lv.chatgpt.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.BarUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;

import app.support.BitmapUtil;

/**
 *
 * 限免体验详情界面
 */
public class LimitedTimeDetailsActivity extends BaseActivity {    
    public ImageView backImage;
    public ImageView planBackground;
    public ImageView contactImage;
    public TextView planNameText;
    public TextView planTitleText;
    public TextView planSubtitleText;
    public TextView contactButton;
    /**
     * Types 1 to 3 select a plan. Any other value, including the default 0, makes every getter
     * fall through to its empty result.
     */
    public int planType;

    @Override
    public int getLayoutId() {
        return 2131623984;
    }
    @Override
    public void initView() {
        super.initView();
    }
    @Override
    public void initData() {
        super.initData();
        contactButton = findViewById(R.id.tv_contact_button);
        contactImage = findViewById(R.id.iv_contact);
        planSubtitleText = findViewById(R.id.tv_plan_subtitle);

        planTitleText = findViewById(R.id.tv_plan_title);
        planNameText = findViewById(R.id.tv_plan_name);
        planBackground = findViewById(R.id.iv_plan_background);
        backImage = findViewById(R.id.iv_back);
        BarUtils.addMarginTopEqualStatusBarHeight(backImage);
        backImage.setOnClickListener(this::onBackClick);

        if (getIntent() != null) {
            // A missing extra gives 0, so the screen shows empty texts and no plan background.
            planType = getIntent().getIntExtra("PARAMS_TYPE", 0);
            // For an unknown type the resource is 0, which setBackgroundResource treats as
            // removing the background.
            planBackground.setBackgroundResource(getPlanBackgroundRes()); // 修改背景图
            planNameText.setText(getPlanName());
            planTitleText.setText(getPlanTitle());
            planSubtitleText.setText(getPlanSubtitle());
        }

        contactButton.setOnClickListener(this::onContactClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onContactClick(View view) {
        BitmapUtil.saveViewToGallery(this, contactImage);
    }            

    /**
     * Uses the same name resources as the list rows for each type, so the name on both screens
     * matches.
     */
    public final String getPlanName() {
        switch (planType) {
            case 1:
                return getString(2131952388);
            case 2:
                return getString(2131952390);
            case 3:
                return getString(2131952389);
        }
        return "";
    }

    /**
     * Title and subtitle resources are used only on this screen. The cases are not in ascending
     * resource order, so keep each resource tied to its type rather than to the neighbouring case.
     */
    public final String getPlanTitle() {
        switch (planType) {
            case 1:
                return getString(2131952377);
            case 2:
                return getString(2131952379);
            case 3:
                return getString(2131952378);
        }
        return "";
    }

    public final String getPlanSubtitle() {
        switch (planType) {
            case 1:
                return getString(2131952380);
            case 2:
                return getString(2131952382);
            case 3:
                return getString(2131952381);
        }
        return "";
    }
    @DrawableRes
    public final int getPlanBackgroundRes() {
        switch (planType) {
            case 1:
                return 2131231564;
            case 2:
                return 2131231445;
            case 3:
                return 2131231405;
        }
        return 0;
    }
}
