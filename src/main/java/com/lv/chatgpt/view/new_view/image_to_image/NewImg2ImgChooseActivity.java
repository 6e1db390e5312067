/*
 * Shows one image-to-image template in two parts: a header that animates the original image
 * against the generated one, and a bottom pager with a StyleFragment tab and a ResultFragment tab,
 * both given the template. initData must run before initView. initData finds every view, builds or
 * restores the two fragments and links the pager to the tab strip. initView then reads the
 * ImageToImageBean passed under IMG_SHOW_STYLE and loads its images into those views. Header
 * overlays start when their bitmaps arrive, and the entrance move starts on the first layout pass.
 */
package com.lv.chatgpt.view.new_view.image_to_image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SlidingTabLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.custom_view.DragImageView;
import com.lv.chatgpt.widget.RoundImageView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import app.support.BitmapUtil;
import app.support.LogUtil;

import java.util.ArrayList;

import img2img.ResultFragment;
import img2img.StyleFragment;

/**
 * 新图生图效果展示页面
 * 头部动画 + 底部滑动fragment
 */
public class NewImg2ImgChooseActivity extends BaseActivity {
    public final String simpleName;
    public ImageView closeButton;

    public SlidingTabLayout tabLayout;
    public ConstraintLayout bottomContainer;
    public ViewPager viewPager;
    /**
     * Pager pages and their tab titles, filled in matching order in initData; TabPagerAdapter
     * indexes both lists by the same position.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ImageToImageBean styleBean;

    public StyleFragment styleFragment;
    public ResultFragment resultFragment;
    public DragImageView headOverlayView;
    public DragImageView resultDragView;
    public TextView styleNameText;
    public ConstraintLayout resultContainer;
    public ConstraintLayout topContainer;
    public RoundImageView originOverlayThumb;
    public RoundImageView resultPreview;
    public RoundImageView originPreview;
    public RoundImageView originThumb;
    public RoundImageView resultThumb;
    public RoundImageView resultAnimView;
    /**
     * Guards startEntranceAnimation so that the global layout listener, which fires on every
     * layout pass, runs it only once.
     */
    public boolean animationStarted;

    public NewImg2ImgChooseActivity() {
        this.simpleName = (getClass().getSimpleName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_img2_img_choose;
    }

    @Override
    public void initView() {
        super.initView();
        styleBean = getIntent().getParcelableExtra("IMG_SHOW_STYLE");
        // Without the extra, no image is loaded and no header animation is set up, so the header
        // and previews stay empty.
        if (styleBean != null) {
            LogUtil.log("带参数据:", styleBean.toString());
            styleNameText.setText(styleBean.getStyleName());

            if (originPreview != null) {
                Glide.with(this)
                    .load(styleBean.getOriginImg())
                    .error(R.drawable.default_image)
                    .into(originPreview);
            }
            if (resultPreview != null) {
                Glide.with(this)
                    .load(styleBean.getResultImg())
                    .error(R.drawable.default_image)
                    .into(resultPreview);
            }
            // Both fragments are set after initData, which either restores them or creates them,
            // and each receives the template through setBean.
            if (styleFragment != null) {
                styleFragment.setBean(styleBean);
            }
            if (resultFragment != null) {
                resultFragment.setBean(styleBean);
            }

            /*
            头部动画 - 原图
             */
            Glide.with(this)
                .asBitmap()
                .load(styleBean.getOriginImg())
                .skipMemoryCache(true)
                .error(R.drawable.default_image)
                .into(new ViewTarget<ImageView, Bitmap>(originThumb) {
                    // Loaded as a Bitmap with the memory cache skipped, so this target gets a
                    // freshly decoded bitmap rather than one held in Glide's memory cache.
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is set on originThumb first, so the view passed to
                        // captureView already shows the loaded image when it is captured.
                        getView().setImageBitmap(bitmap);
                        headOverlayView.setOverlayImage(BitmapUtil.captureView(originThumb));
                        headOverlayView.startAnimation(100L, 0.25F);
                    }
                });

            /*
            头部动画 - 生成图
             */
            Glide.with(this)
                .load(styleBean.getResultImg())
                .error(R.drawable.default_image)
                .into(resultThumb);
            // A second bitmap load of the same original image fills originOverlayThumb, which is
            // the capture source for resultDragView's overlay.
            Glide.with(this)
                .asBitmap()
                .load(styleBean.getOriginImg())
                .skipMemoryCache(true)
                .error(R.drawable.default_image)
                .into(new ViewTarget<ImageView, Bitmap>(originOverlayThumb) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        getView().setImageBitmap(bitmap);
                        resultDragView.setOverlayImage(BitmapUtil.captureView(originOverlayThumb));
                        // setOnFinishListener returns the view, so the 750 ms delayed animation is
                        // chained onto it. When that animation finishes, hideOverlay runs a second
                        // 750 ms animation whose second argument is 0, where the header overlay
                        // used 0.25.
                        resultDragView.setOnFinishListener(new DragImageView.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                hideOverlay();
                            }
                        }).startDelayedAnimation(750L);
                    }

                    private void hideOverlay() {
                        resultDragView.startAnimation(750L, 0.0F);
                    }
                });
            // The listener is never removed and fires on each layout pass; animationStarted limits
            // the entrance animation to the first pass, when resultDragView already has its
            // laid-out top.
            resultDragView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startEntranceAnimation();
                }
            });
            // resultAnimView shows the generated image and is scaled and moved together with
            // resultDragView in startEntranceAnimation.
            Glide.with(this)
                .load(styleBean.getResultImg())
                .error(R.drawable.default_image)
                .into(resultAnimView);
        }
    }

    /**
     * 初始化Tab
     */
    @Override
    public void initData() {
        super.initData();
        titles.add(getResources().getString(R.string.gdz_all));
        titles.add(getResources().getString(R.string.sc_res));

        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
        // After the activity is recreated, the fragment manager may already hold fragments under
        // these tags, so they are looked up first and reused rather than creating a second
        // instance.
        if (styleFragment == null) {
            styleFragment = (StyleFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_choose + ":0");
        }
        if (styleFragment == null) {
            styleFragment = StyleFragment.newInstance();
        }
        // Added in position order: index 0 must be the style fragment and index 1 the result
        // fragment, to match the tags above and the titles list.
        fragments.add(styleFragment);

        if (resultFragment == null) {
            resultFragment = (ResultFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_choose + ":1");
        }
        if (resultFragment == null) {
            resultFragment = ResultFragment.newInstance();
        }
        fragments.add(resultFragment);

        resultAnimView = findViewById(R.id.iv_before_head_img);
        originOverlayThumb = findViewById(R.id.iv_overlay_head_img);
        resultDragView = findViewById(R.id.fiv_overlay_head_img);
        headOverlayView = findViewById(R.id.div_head_overlay);

        topContainer = findViewById(R.id.cl_head_img);
        // Pushes the header down by the status bar height so it is not drawn beneath the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(topContainer);
        originThumb = findViewById(R.id.iv_after_head_img);
        resultContainer = findViewById(R.id.cl_result_show_root);

        resultThumb = findViewById(R.id.iv_thumb);
        styleNameText = findViewById(R.id.tv_mast_result);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> onCloseClick(v));

        originPreview = findViewById(R.id.iv_origin_show);
        resultPreview = findViewById(R.id.iv_result_show);

        viewPager = findViewById(R.id.vp_choose);
        bottomContainer = findViewById(R.id.cl_bottom_root);
        viewPager.setAdapter(new TabPagerAdapter(NewImg2ImgChooseActivity.this.getSupportFragmentManager()));

        tabLayout = findViewById(R.id.stl_choose);
        // The titles array must have one entry per page, in the same order as fragments.
        tabLayout.setViewPager(viewPager, titles.toArray(new String[titles.size()]));
        // Tab taps move the pager, and the page listener below moves the tab on swipes, so the
        // strip and the pager always show the same position.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    private void startEntranceAnimation() {
        if (!animationStarted) {
            animationStarted = true;
            // getTop is the view's offset within its parent, so translating by its negative moves
            // the view up to the parent's top edge. For example, with a top of 300 px,
            // translationY runs from 0 to -300 over 1500 ms while the scale shrinks from 1 to 0.58
            // over 3000 ms.
            int offsetY = -resultDragView.getTop();

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(resultDragView, "scaleX", new float[] {1f, 0.58f});
            scaleXAnimator.setDuration(3000);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(resultDragView, "scaleY", new float[] {1f, 0.58f});
            scaleYAnimator.setDuration(3000);
            ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(resultDragView, "translationY", new float[] {0f, (float)
                                                                                                                    offsetY});
            translateYAnimator.setDuration(1500);
            // resultAnimView gets the same scale and the same offset, which is taken from
            // resultDragView's top, so the two views move as one only when they share that top.
            ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(resultAnimView, "scaleX", new float[] {1f, 0.58f});
            scaleXAnimator2.setDuration(3000);
            ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(resultAnimView, "scaleY", new float[] {1f, 0.58f});
            scaleYAnimator2.setDuration(3000);
            ObjectAnimator translateYAnimator2 = ObjectAnimator.ofFloat(resultAnimView, "translationY", new float[] {0f, (float)
                                                                                                                           offsetY});
            translateYAnimator2.setDuration(1500);
            animatorSet.playTogether(
                scaleXAnimator,
                scaleYAnimator,
                scaleXAnimator2,
                scaleYAnimator2,
                translateYAnimator,
                translateYAnimator2
            );
            animatorSet.start();
            // At 1600 ms the upward move, which takes 1500 ms, has ended, while the shrink
            // continues until 3000 ms, so the result area appears during the remaining 1400 ms of
            // scaling.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    showResultContainer();
                }
            }, 1600L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards each activity resume to both page fragments directly, skipping any that has not
        // been created.
        if (styleFragment != null) {
            styleFragment.onResume();
        }
        if (resultFragment != null) {
            resultFragment.onResume();
        }
    }

    /**
     * 显示合成结果区域
     */
    private void showResultContainer() {
        // The result area is made visible only from the delayed task started in
        // startEntranceAnimation.
        resultContainer.setVisibility(View.VISIBLE);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 底部Tab滑动页
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages and titles come straight from the activity's lists by position, so getCount and
         * getPageTitle stay consistent only while both lists have the same length.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NewImg2ImgChooseActivity.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return NewImg2ImgChooseActivity.this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return NewImg2ImgChooseActivity.this.fragments.get(position);
        }
    }
}
