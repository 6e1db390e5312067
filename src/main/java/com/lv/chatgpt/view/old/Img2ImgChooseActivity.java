/*
 * Shows an image-to-image style: two rounded image views get the style's origin and result
 * pictures, and a ViewPager with a SlidingTabLayout hosts two fragments, one per tab. The style
 * comes from the "IMG_SHOW_STYLE" parcelable extra in initView and is handed to both fragments.
 * initData builds the titles and fragments lists in matching order, binds the views, and wires the
 * pager and tabs so each follows the other. onResume forwards the resume call to both fragments.
 */
package com.lv.chatgpt.view.old;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.support.LogUtil;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.widget.RoundImageView;

import app.gen.StyleOptions;

import app.imagepick.ui.GifStyleFragment;
import app.imagepick.ui.OriginStyleFragment;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class Img2ImgChooseActivity extends BaseActivity implements View.OnClickListener {

    public final String tag = getClass().getSimpleName();
    public ImageView backButton;
    public ImgGifStyle style;
    public RoundImageView originImageView;
    public RoundImageView resultImageView;

    // 滑动Tab
    public SlidingTabLayout tabLayout;
    // 图片预览翻页布局
    public ViewPager viewPager;

    public OriginStyleFragment originFragment;
    public GifStyleFragment resultFragment;
    /**
     * TabPagerAdapter reads fragments and titles by the same position, so entry i of titles labels
     * the page showing entry i of fragments; initData adds both in the same order.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_img2img_choose;
    }

    @Override
    public void initView() {
        super.initView();
        // Every step below is behind a null check: without the extra nothing is bound to a style,
        // and each view or fragment is touched only if its field is already assigned when this
        // runs.
        style = getIntent().getParcelableExtra("IMG_SHOW_STYLE");
        if (style != null) {
            LogUtil.debug(tag, style.toString());
            if (originImageView != null) {
                // Default styles load from a bundled resource id and others from originImg; the
                // second argument of getStyleIconRes is false here and true for the result view,
                // and the third argument differs between placeholder and error.
                Glide.with(this).load(style.isDefault ? style.originResId:style.originImg)
                        .placeholder(
                                StyleOptions.getInstance().getStyleIconRes(style, false, R.drawable.mq_default_error)
                        )
                        .error(
                                StyleOptions.getInstance().getStyleIconRes(style, false, R.drawable.shape_btn_enable_rect))
                        .into(originImageView);
            }
            if (resultImageView != null) {
                Glide.with(this).load(style.isDefault ? style.resultResId:style.resultImg)
                        .placeholder(
                                StyleOptions.getInstance().getStyleIconRes(style, true, R.drawable.mq_default_error)
                        )
                        .error(
                                StyleOptions.getInstance().getStyleIconRes(style, true, R.drawable.shape_btn_enable_rect))
                        .into(resultImageView);
            }
            // The fragments get the same style object so their pages show the style chosen for
            // this screen.
            if (originFragment != null) {
                originFragment.setImgGifStyle(style);
            }
            if (resultFragment != null) {
                resultFragment.setImgGifStyle(style);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        titles.add(getResources().getString(R.string.text_original_img));
        titles.add(getResources().getString(R.string.txt_synthesis_img));
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>", so after the activity is recreated the existing fragment is found by
        // that tag and reused instead of a second copy being made; position 0 is the origin page.
        if (originFragment == null)
            originFragment = (OriginStyleFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_result_show + ":0");
        if (originFragment == null)
            originFragment = OriginStyleFragment.newInstance();
        fragments.add(originFragment);

        // Same tag lookup for position 1, the result page, falling back to a new instance when
        // none exists.
        if (resultFragment == null)
            resultFragment = (GifStyleFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_result_show + ":1");
        if (resultFragment == null)
            resultFragment = GifStyleFragment.newInstance();
        fragments.add(resultFragment);
        backButton = findViewById(R.id.iv_img2img_back);
        originImageView = findViewById(R.id.riv_reference_img);
        resultImageView = findViewById(R.id.riv_local_img);
        viewPager = (ViewPager) findViewById(R.id.vp_result_show);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_img2img);
        tabLayout.setViewPager(viewPager, titles.toArray(new String[titles.size()]));
        // 点击Tab事件监听器
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

        });
        // ViewPage页面切换事件监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_img2img_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each fragment's onResume is called directly whenever the activity resumes, as long as
        // the field has been assigned.
        if (originFragment != null)
            originFragment.onResume();
        if (resultFragment != null)
            resultFragment.onResume();
    }

    /**
     * Serves pages straight from the activity's fragments and titles lists; getCount follows
     * fragments.size(), so titles needs at least as many entries or getPageTitle throws.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }
    }
}
