/*
 * Shows a generated image next to its original for sharing. The screen has a background loaded
 * from the share path, the original copied into a drag overlay that animates after a delay, and a
 * horizontal row of share targets. start() packs the bean and path into the intent, initData reads
 * them back only when both are present, and initView binds the views and starts the image loads
 * from those two fields. Tapping a target logs a click and shares shareLayout through ShareUtils
 * once storage permission is held, asking for it first if needed. Turning the watermark off works
 * only for users with an unlock; others are sent to the subscription screen.
 */
package com.lv.chatgpt.view.new_view.image_to_image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.bean.ShareBean;
import com.lv.chatgpt.custom_view.DragImageView;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.RoundImageView;

import app.adapter.ShareAdapter;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.data.CacheManager;
import app.data.EventNames;
import app.dialog.TitleHintDialog;
import app.support.BitmapUtil;
import app.support.IdGenerator;
import app.support.PermissionHelper;
import app.support.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareOrSaveActivity extends BaseActivity {
    public RoundImageView resultImage;
    public RoundImageView originImage;
    /**
     * Receives a snapshot of originImage as its overlay once the original has loaded.
     */
    public DragImageView dragImageView;
    public RecyclerView shareList;
    public ImageView backView;
    public ShareAdapter shareAdapter;
    /**
     * The view passed to ShareUtils.shareToApp for every share.
     */
    public ConstraintLayout shareLayout;
    public ImageView backgroundImage;
    public ImageToImageBean imageBean;
    /**
     * File path from the launching intent, used as the background image source.
     */
    public String sharePath;
    /*水印相关*/
    public EnterSwitch watermarkSwitch;
    /*水印*/
    public ImageView watermarkImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_save;
    }

    /**
     * The extra keys written here must match those read in initData.
     */
    public static void start(Context context, ImageToImageBean bean, String path) {
        Intent intent = new Intent(context, ShareOrSaveActivity.class);
        intent.putExtra("mImageToImageBean", bean);
        intent.putExtra("sharePath", path);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        resultImage = findViewById(R.id.result_iv);
        originImage = findViewById(R.id.origin_iv);
        dragImageView = findViewById(R.id.drag_iv);
        shareList = findViewById(R.id.share_list);
        shareLayout = findViewById(R.id.share_cl);
        backgroundImage = findViewById(R.id.background_iv);
        watermarkImage = findViewById(R.id.watermark_iv);
        watermarkSwitch = findViewById(R.id.watermark_switch);
        watermarkSwitch.setOnClickListener(this::onWatermarkSwitchClick);

        //背景图
        Glide.with(this).load(sharePath).into(backgroundImage);
        //原图
        Glide.with(this).asBitmap().load(imageBean.getOriginImg()).skipMemoryCache(true).error(R.drawable.loading_icon).into(new ViewTarget<ImageView, Bitmap>(originImage) {
            // Runs only on a successful load. When the error drawable is shown instead, no overlay
            // is set and no animation starts. skipMemoryCache makes this request bypass Glide's
            // memory cache.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The original must be in originImage before BitmapUtil.captureView snapshots it as
                // the drag overlay.
                getView().setImageBitmap(resource);
                dragImageView.setOverlayImage(BitmapUtil.captureView(originImage));
                // Waits 1500 ms before the drag animation. When it finishes, a second 1500 ms
                // animation starts with 0 as its second argument.
                dragImageView.setOnFinishListener(() -> onDragAnimationEnd()).startDelayedAnimation(1500L);
            }

            private void onDragAnimationEnd() {
                /*动画结束后，启动透明动画*/
                dragImageView.startAnimation(1500L, 0);
            }
        });
        //生成图
        Glide.with(this).load(imageBean.getResultImg()).error(R.drawable.loading_icon).into(resultImage);

        // Share targets scroll horizontally and are filled once from getShareItems.
        shareList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        shareAdapter = new ShareAdapter();
        shareList.setAdapter(shareAdapter);
        shareAdapter.setNewInstance(getShareItems());
        shareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The click is tracked on every tap, before and regardless of the permission
                // outcome.
                ActionTracker.track(ShareOrSaveActivity.this, EventNames.clickShareTimes, EventNames.clickShareTimes, EventNames.clickShareTimes);
                AnalyticsTracker.logEvent(EventNames.clickShareTimes);
                PermissionHelper shareHelper = new PermissionHelper();
                // With permission, the item at the tapped position is shared at once. Without it,
                // the same lookup runs in onGranted after the request.
                if (shareHelper.hasStoragePermission(ShareOrSaveActivity.this)) {
                    ShareBean item = (ShareBean) adapter.getData().get(position);
                    ShareUtils.shareToApp(ShareOrSaveActivity.this, shareLayout, item);
                } else {
                    shareHelper.requestStoragePermission(ShareOrSaveActivity.this, new PermissionHelper.Callback() {
                        @Override
                        public void onDenied() {
                            // On denial, a dialog explains the need, and its action opens the
                            // app's system settings page.
                            TitleHintDialog.newInstance(getString(R.string.font_dialog_title), getString(R.string.to_view_dialog_content))
                                    .setListener(() -> openSettings()).show(getSupportFragmentManager(), "");
                        }

                        @Override
                        public void onGranted() {
                            ShareBean item = (ShareBean) adapter.getData().get(position);
                            ShareUtils.shareToApp(ShareOrSaveActivity.this, shareLayout, item);
                        }

                        private void openSettings() {
                            ShareUtils.openAppSettings(ShareOrSaveActivity.this);
                        }

                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The fields are set only when the intent carries both extras. Otherwise imageBean and
        // sharePath stay null and the back button gets no listener.
        if (getIntent() != null
                && getIntent().getParcelableExtra("mImageToImageBean") != null
                && getIntent().getStringExtra("sharePath") != null) {
            backView = findViewById(R.id.back_iv);
            backView.setOnClickListener(this::onBackClick);
            com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(backView);
            imageBean = getIntent().getParcelableExtra("mImageToImageBean");
            sharePath = getIntent().getStringExtra("sharePath");
        }
    }

    public final List<ShareBean> getShareItems() {
        List<ShareBean> data = new ArrayList<>();
        // Overseas builds list five named networks with ids 1 to 5. Other builds list four
        // logo-style entries with ids 1 to 4. Every list then ends with more (7) and save (6).
        if (IdGenerator.isOverseas()) {
            data.add(new ShareBean(getString(R.string.share_whats), R.drawable.ic_share_wa, 1));
            data.add(new ShareBean(getString(R.string.share_ins), R.drawable.ic_share_ins, 2));
            data.add(new ShareBean(getString(R.string.share_tiktok), R.drawable.ic_share_tiktok, 3));
            data.add(new ShareBean(getString(R.string.share_fb), R.drawable.ic_share_fb, 4));
            data.add(new ShareBean(getString(R.string.share_twitter), R.drawable.ic_share_twitter, 5));

        } else {
            data.add(new ShareBean(getString(R.string.app_name), R.drawable.placeholder_transparent, 1));
            data.add(new ShareBean(getString(R.string.logo_share_fb), R.drawable.placeholder_transparent2, 2));
            data.add(new ShareBean(getString(R.string.logo_share_ins), R.drawable.placeholder_transparent3, 3));
            data.add(new ShareBean(getString(R.string.logo_share_tiktok), R.drawable.placeholder_transparent4, 4));
        }

        data.add(new ShareBean(getString(R.string.share_menu), R.drawable.ic_share_more, 7));
        data.add(new ShareBean(getString(R.string.share_set), R.drawable.ic_share_set, 6));

        return data;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * isChecked is read as the switch state at the click. A checked switch is turned off, hiding
     * the watermark, only for users with any unlock; others go to the subscription screen and the
     * switch stays on. An unchecked switch is turned back on with the watermark shown, with no
     * check.
     */
    private void onWatermarkSwitchClick(View view) {
        if (watermarkSwitch.isChecked()) {
            if (CacheManager.getInstance().hasAnyUnlock()) {
                watermarkSwitch.setChecked(false);
                watermarkImage.setVisibility(View.GONE);
            } else {
                NewSubscribeActivity.start(this, "normal_subscription");
            }
        } else {
            watermarkSwitch.setChecked(true);
            watermarkImage.setVisibility(View.VISIBLE);
        }
    }
}
