/*
 * Shows a four-page intro pager with a slider indicator and records in SPUtils that the intro
 * video was shown. initData looks up the pager and indicator before initView fills fragments,
 * attaches the PagerAdapter and configures the indicator. setupPages has to run before
 * setupIndicator because the indicator's page count is read from fragments. A page-change callback
 * forwards each scroll and selection to the indicator.
 */
package com.lv.chatgpt.view.new_view.guide;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.zhpan.indicator.IndicatorView;

import app.adapter.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.intro.IntroPlaylistFragment;
import app.intro.IntroVideoFragment;
import app.intro.VideoGuideFragment;
import app.intro.VideoGuideListFragment;

import app.data.CacheManager;

/**
 * 介绍页面
 */
public class IntroductionPageActivity extends BaseActivity {
    public ViewPager2 pager;
    public IndicatorView indicator;
    public PagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // The key starts with CacheManager's language prefix, so the flag is stored separately for
        // each language.
        SPUtils.getInstance().put(CacheManager.getInstance().getLanguagePrefix() + "BOOTSTRAP_VIDEO", true);
        setupPages();
        setupIndicator();
    }

    @Override
    public void initData() {
        super.initData();
        pager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
    }

    public final void setupIndicator() {
        indicator.setSliderColor(ContextCompat.getColor(this, R.color.gray_ee), ContextCompat.getColor(this, R.color.gray_cc));
        indicator.setSliderWidth(SizeUtils.dp2px(4.0f), SizeUtils.dp2px(16.0f));
        indicator.setSliderHeight(SizeUtils.dp2px(4.0f));
        indicator.setSliderGap(SizeUtils.dp2px(6.0f));
        indicator.setSlideMode(3);
        indicator.setIndicatorStyle(4);
        // Page size comes from fragments, which holds 4 after setupPages; notifyDataChanged
        // applies the settings above.
        indicator.setPageSize(fragments.size());
        indicator.notifyDataChanged();

        indicator.setupWithViewPager(pager);
    }

    public final void setupPages() {
        fragments.add(new IntroVideoFragment());
        fragments.add(new VideoGuideFragment());
        fragments.add(new VideoGuideListFragment());
        fragments.add(new IntroPlaylistFragment());

        pagerAdapter = new PagerAdapter(this, fragments);

        pager.setAdapter(pagerAdapter);
        // Passes the pager's scroll offsets and selected page to the indicator so the slider
        // follows swipes.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.onPageSelected(position);
            }
        });
    }

    public void goToPage(int index) {
        // Indices outside 0..size-1 are ignored; with four pages, goToPage(4) or goToPage(-1) does
        // nothing.
        if (index < 0 || index > fragments.size() - 1) {
            return;
        }

        pager.setCurrentItem(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduction_page;
    }

}
