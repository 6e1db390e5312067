/*
 * Hosts the permission walkthrough: a ViewPager2 of fragment pages with a slider indicator that
 * follows it. initData binds the views and registers the screen-capture helper, and initView then
 * builds the page list and wires the pager. The helper is unregistered in onDestroy.
 */
package com.lv.chatgpt.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.zhpan.indicator.IndicatorView;

import app.adapter.PagerAdapter;

import app.support.AdGateUtil;
import app.support.ScreenCaptureHelper;

import home.BootstrapVideoFragment;
import home.PermissionCameraFragment;
import home.PermissionIntroFragment;
import home.PermissionNotificationFragment;
import home.PermissionStorageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限界面
 */
public class PermissionBootstrapActivity extends BaseActivity {

    public ImageView closeButton;

    public ViewPager2 viewPager;
    public IndicatorView indicatorView;
    /**
     * Pages appear in the order they are added to this list; the adapter and indicator are both
     * built from it.
     */
    public List<Fragment> pages = new ArrayList<>();
    public PagerAdapter pagerAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_bootstrap;
    }

    @Override
    public void initView() {
        // viewPager and indicatorView are assigned in initData, so that method must run before
        // this one.
        super.initView();
        // The video page is added first and only when the gate is enabled, so the pager has either
        // 4 or 5 pages.
        if (AdGateUtil.isEnabled()) {
            pages.add(new BootstrapVideoFragment());
        }
        pages.add(new PermissionIntroFragment());
        pages.add(new PermissionStorageFragment());
        pages.add(new PermissionCameraFragment());
        pages.add(new PermissionNotificationFragment());
        // Built only after the list is complete, so the adapter sees every page.
        pagerAdapter = new PagerAdapter(this,pages);
        viewPager.setAdapter(pagerAdapter);
        indicatorView.setSliderColor(Color.parseColor("#E1E3E7"),Color.parseColor("#9973E6"));
        indicatorView.setSliderHeight(SizeUtils.dp2px(4));
        indicatorView.setSliderGap(SizeUtils.dp2px(4));
        indicatorView.setSlideMode(3);
        indicatorView.setIndicatorStyle(0);
        // The page count must be set before notifyDataChanged so that the indicator draws one slot
        // per page.
        indicatorView.setPageSize(pages.size());
        indicatorView.notifyDataChanged();
        indicatorView.setupWithViewPager(viewPager);
        // Forwards scroll offsets and selection to the indicator, so the slider moves with the
        // swipe as well as on selection.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicatorView.onPageSelected(position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Registered against the application instance and paired with the unregister in onDestroy.
        ScreenCaptureHelper.register(this, MyApplication.getInstance());
        closeButton = findViewById(R.id.closeButton);
        viewPager = findViewById(R.id.viewPager);
        indicatorView = findViewById(R.id.indicator_view);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenCaptureHelper.unregister(this, MyApplication.getInstance());
    }

    private void onCloseClicked(View view) {
        finish();
    }

}
