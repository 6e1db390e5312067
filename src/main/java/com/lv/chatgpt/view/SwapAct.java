/*
 * Face-swap screen: the user picks a face photo plus either a template photo or a preset style
 * passed in the Intent, the app uploads them, and it then shows, saves or shares the returned
 * image. startGeneration shows the loading dialog, calls uploadImages and starts a 150 ms timer
 * whose ticks drive a percent message. The network callbacks and the timer meet through the shared
 * generating, timedOut, cancelled and resultUrl fields. finishGeneration stops the timer and
 * passes the URL to showResult on the UI thread. initView configures views that initData looks up,
 * so initData has to have run first.
 */
package com.lv.chatgpt.view;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.FSR;
import com.lv.chatgpt.bean.SMT;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.LightningAnim;
import com.lv.chatgpt.widget.RoundImageView;

import app.support.ShareUtil;
import app.support.BitmapUtils;
import app.support.ShareUtils;
import app.support.IdGenerator;
import app.support.LogUtil;
import app.support.GlideImageLoader;
import app.support.PermissionHelper;

import app.net.ApiClient;
import app.network.ApiService;
import app.gen.StoragePaths;
import app.dialog.TitleHintDialog;
import app.dialog.LoadingDialog2;
import app.data.CacheManager;
import app.data.EventNames;

import app.analytics.AnalyticsTracker;
import app.analytics.ActionTracker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.glide.WatermarkTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwapAct extends BaseActivity implements View.OnClickListener {
    public final String simpleName = getClass().getSimpleName();
    /**
     * When true, saveResult stacks the banner under the saved bitmap; the watermark switch sets
     * this together with its checked state.
     */
    public boolean vipSwitchOn = true;
    /**
     * Every view field is bound with findViewById in initData.
     */
    public TextView retryLabel,saveLabel,shareLabel,faceHintLabel,uploadHintLabel,uploadStatusLabel,askCountText;
    public ImageView saveIcon,shareIcon;
    public FrameLayout frameContainer;
    public ImageView closeButton;
    public TextView titleText;
    public NestedScrollView resultScroll;
    public PhotoView resultPhoto;
    public EnterSwitch vipSwitch;
    public LightningAnim progressAnim;
    public ConstraintLayout subscribeTip;
    public TextView vipButton;
    public ImageView closeTipIcon;
    public ConstraintLayout inputLayout;
    public ConstraintLayout swapContainer;
    public RoundImageView sourceImage;
    public ImageView sourceBadge;
    public TextView sourceLabel;
    public ImageView sourceArrow;
    public ImageView modelDeleteIcon;
    public TextView modelHintLabel;
    public ConstraintLayout faceContainer;
    public ImageView resultImage;
    public ImageView faceIcon;
    public ImageView faceDeleteIcon;
    public TextView faceResetLabel;
    public ConstraintLayout faceLayout;
    /**
     * The two paths are set by pickPhoto, and an empty one makes onClick refuse to start.
     * showResult replaces imageSuffix with the returned image's extension, which later picks the
     * save format and MIME type.
     */
    public String srcImagePath = "", faceImagePath = "", imageSuffix = ".png", resultUrl = "";
    /**
     * faceAutoMode tells pickPhoto which slot the next photo fills: true for the template, false
     * for the face. generating stays true from startGeneration until a response, a failure or an
     * upload error. timedOut and cancelled are read by checkTimeout and finishGeneration.
     */
    public boolean customSwapModel,faceAutoMode,generating = false,dialogReady = true,cancelled = false,timedOut = false;
    public WatermarkTransformation blurEffect;
    public SMT swapModel;
    public File outputFile = null;
    public Uri savedUri = null;
    /**
     * Cancelling from the loading dialog opens the subscription screen; the request in flight
     * keeps running.
     */
    public LoadingDialog2.CancelListener cancelListener = () -> onCancelClicked();
    /**
     * 20 divided by this value gives the percent added per 150 ms tick. With 15 the integer step
     * is 1, so the message climbs 1% per tick and hits the 99% cap after about 15 s.
     */
    public int progressDivisor = 15;
    public long startTime = 0L;
    public LoadingDialog2 loadingDialog;
    /**
     * These first instances are replaced on every run by startProgressTimer. A cancelled Timer or
     * TimerTask cannot be scheduled again, so stopProgressTimer discards them.
     */
    public Timer progressTimer = new Timer();
    public TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            tickProgress();
        }
    };
    /**
     * Holds the drawable that was on resultPhoto when the result arrived. The watermark switch
     * restores it when turned on and shows it as a placeholder while reloading when turned off.
     */
    public Drawable cachedResultDrawable;

    @Override
    public int getLayoutId() {
        return R.layout.datapose;
    }

    @Override
    public void onDestroy() {
        LoadingDialog2 loadingDialog2 = this.loadingDialog;
        if (loadingDialog2 != null) {
            if (loadingDialog2.isShowing()) {
                this.loadingDialog.dismissLoading();
            }
            this.loadingDialog = null;
        }
        stopProgressTimer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSubscribeTip();
        if (customSwapModel) {
            faceAutoMode = false;
        }
    }

    private void onCancelClicked() {
        openSubscribe();
    }

    public void dismissLoading() {
        if (loadingDialog != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog.dismissLoading();
        }
    }

    public final void readIntent() {
        // getParcelableExtra returns null when no preset was passed, and a null swapModel means
        // the user must supply a template photo.
        Intent intent = getIntent();
        customSwapModel = intent.getBooleanExtra("custom_swap_model", false);
        swapModel = intent.getParcelableExtra("custom_swap_model_type");
    }

    @Override
    public void initView() {
        readIntent();
        if (customSwapModel) {
            faceAutoMode = false;
        } else if (swapModel == null || swapModel.modelKey.trim().isEmpty() || swapModel.key.trim().isEmpty()) {
            ToastUtils.showShort(R.string.swap_failed);
            finish();
        }
        progressAnim.setDuration(2000L);
        progressAnim.setAngleMultiple(2.5f);
        progressAnim.setMiddleColor(0x33FFFFFF);
        progressAnim.setRadius(0.0f);
        progressAnim.setOptions(new float[]{0.4f, 0.5f, 0.6f});
        progressAnim.setupAnimator();
        loadingDialog = LoadingDialog2.create(this);
        swapContainer.setBackgroundResource(customSwapModel ? R.drawable.swap_background : R.drawable.swap_background_dark);
        // With a preset, the template slot shows the preset's image and description and is
        // disabled, so a tap cannot replace it. Without one the slot is cleared and left
        // clickable.
        if (swapModel != null) {
            sourceImage.setImageResource(swapModel.img);
            sourceImage.setEnabled(false);
            sourceBadge.setVisibility(View.VISIBLE);
            sourceLabel.setEnabled(false);
            sourceLabel.setVisibility(View.VISIBLE);
            sourceArrow.setEnabled(false);
            sourceArrow.setVisibility(View.VISIBLE);
            sourceLabel.setText(String.valueOf(swapModel.desc));
        } else {
            sourceImage.setBackgroundDrawable(null);
            sourceImage.setEnabled(true);
            sourceBadge.setVisibility(View.GONE);
            sourceLabel.setVisibility(View.GONE);
            sourceArrow.setVisibility(View.GONE);
            sourceLabel.setEnabled(true);
            sourceLabel.setText("");
        }
    }

    @Override
    public void initData() {
        frameContainer = (FrameLayout) findViewById(R.id.sc_content);
        closeButton = (ImageView) findViewById(R.id.text_back);
        titleText = (TextView) findViewById(R.id.text_last);
        resultScroll = (NestedScrollView) findViewById(R.id.ly_stickers);
        resultScroll.setVisibility(View.GONE);
        resultPhoto = (PhotoView) findViewById(R.id.rel_input_content_mode);
        resultPhoto.setVisibility(View.VISIBLE);
        shareIcon = (ImageView) findViewById(R.id.rel_input_content_camera);
        shareIcon.setVisibility(View.GONE);
        shareLabel = (TextView) findViewById(R.id.text_login);
        shareLabel.setVisibility(View.GONE);
        saveIcon = (ImageView) findViewById(R.id.rel_input_content_album);
        saveIcon.setVisibility(View.GONE);
        saveLabel = (TextView) findViewById(R.id.text_mode);
        saveLabel.setVisibility(View.GONE);
        retryLabel = (TextView) findViewById(R.id.text_retry);
        retryLabel.setVisibility(View.GONE);
        vipSwitch = (EnterSwitch) findViewById(R.id.scene_generate_switch);
        progressAnim = (LightningAnim) findViewById(R.id.lav_chat);
        progressAnim.setVisibility(View.VISIBLE);
        subscribeTip = (ConstraintLayout) findViewById(R.id.cl_day_turbo);
        subscribeTip.setVisibility(View.GONE);
        askCountText = (TextView) findViewById(R.id.text_recharge);
        vipButton = (TextView) findViewById(R.id.text_search);
        closeTipIcon = (ImageView) findViewById(R.id.rel_input_content_file);
        inputLayout = (ConstraintLayout) findViewById(R.id.cl_style);
        inputLayout.setVisibility(View.VISIBLE);
        swapContainer = (ConstraintLayout) findViewById(R.id.cl_output_quality);
        sourceImage = (RoundImageView) findViewById(R.id.rel_input_content_crop_image);
        sourceBadge = (ImageView) findViewById(R.id.rel_input_content_crop);
        sourceLabel = (TextView) findViewById(R.id.text_try_store);
        sourceArrow = (ImageView) findViewById(R.id.rel_input_content_delete);
        modelDeleteIcon = (ImageView) findViewById(R.id.rel_input_content_update);
        modelHintLabel = (TextView) findViewById(R.id.text_tag);
        faceContainer = (ConstraintLayout) findViewById(R.id.cl_upgrade);
        resultImage = (ImageView) findViewById(R.id.rel_input_content_album_image);
        faceIcon = (ImageView) findViewById(R.id.rel_input_content_album_delete);
        faceHintLabel = (TextView) findViewById(R.id.text_mv);
        faceDeleteIcon = (ImageView) findViewById(R.id.rel_input_content_camera_delete);
        faceResetLabel = (TextView) findViewById(R.id.text_share);
        faceLayout = (ConstraintLayout) findViewById(R.id.cl_start);
        uploadHintLabel = (TextView) findViewById(R.id.text_translator);
        uploadStatusLabel = (TextView) findViewById(R.id.text_value);
        closeButton.setOnClickListener(this);
        swapContainer.setOnClickListener(this);
        faceContainer.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        sourceImage.setOnClickListener(this);
        sourceArrow.setOnClickListener(this);
        resultImage.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        resultPhoto.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        saveLabel.setOnClickListener(this);
        retryLabel.setOnClickListener(this);
        shareLabel.setOnClickListener(this);
        closeTipIcon.setOnClickListener(this);
        vipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_start) {
            // Checks run in order: a face path is set, then that file exists, then, without a
            // preset, a template path is set and exists. Each failure toasts and returns before
            // the quota check.
            if (TextUtils.isEmpty(faceImagePath)) {
                ToastUtils.showShort(R.string.swapSelectFaceImage);
                return;
            }
            if (!new File(faceImagePath).exists()) {
                ToastUtils.showShort(R.string.swapTryAgain);
                return;
            }
            if (swapModel == null) {
                if (TextUtils.isEmpty(srcImagePath)) {
                    ToastUtils.showShort(R.string.swapSelectTemplate);
                    return;
                }
                if (!new File(srcImagePath).exists()) {
                    ToastUtils.showShort(R.string.swapFailed);
                    return;
                }
            }
            // A user with neither an unlock nor remaining ask quota is sent to the subscription
            // screen instead of starting a run.
            if (!CacheManager.getInstance().hasAnyUnlock() && !CacheManager.getInstance().hasAskQuota()) {
                NewSubscribeActivity.start(this, "normal_subscription");
                return;
            }
            // Resets the result area from any previous run: the animation shows, save, share and
            // retry hide, and the old photo becomes invisible.
            if (subscribeTip != null) {
                subscribeTip.setVisibility(View.GONE);
            }
            if (progressAnim != null) {
                progressAnim.setVisibility(View.VISIBLE);
            }
            if (shareIcon != null) {
                shareIcon.setVisibility(View.GONE);
            }
            if (shareLabel != null) {
                shareLabel.setVisibility(View.GONE);
            }
            if (saveIcon != null) {
                saveIcon.setVisibility(View.GONE);
            }
            if (saveLabel != null) {
                saveLabel.setVisibility(View.GONE);
            }
            if (retryLabel != null) {
                retryLabel.setVisibility(View.GONE);
            }
            if (resultPhoto != null) {
                resultPhoto.setVisibility(View.INVISIBLE);
            }
            startGeneration();
        } else if (id == R.id.rel_input_content_crop_image || id == R.id.rel_input_content_delete) {
            // The template slot and its arrow both pick into the template slot.
            faceAutoMode = true;
            pickPhoto();
        } else if (id == R.id.rel_input_content_album_image || id == R.id.rel_input_content_album_delete) {
            faceAutoMode = false;
            pickPhoto();
        } else {
            // Retry and back both leave with -1, which is Activity.RESULT_OK, but both are refused
            // while a run is in progress.
            if (id == R.id.text_retry || id == R.id.text_back) {
                if (generating) {
                    ToastUtils.showShort(R.string.swapProcessing);
                    return;
                } else {
                    setResult(-1);
                    finish();
                    return;
                }
            }
            if (id == R.id.rel_input_content_file) {
                if (subscribeTip != null) {
                    subscribeTip.setVisibility(View.GONE);
                }
            } else if (id == R.id.text_search) {
                openSubscribe();
            } else if (id == R.id.rel_input_content_camera || id == R.id.text_login) {
                String event = EventNames.clickShareTimes;
                ActionTracker.logEvent(this, event, event, event);
                AnalyticsTracker.track(EventNames.clickShareTimes);
                PermissionHelper permissionHelper = new PermissionHelper();
                if (permissionHelper.hasStoragePermission(this)) {
                    // If a file from this result was already saved and registered, it is shared
                    // directly. Otherwise saveResult(true) saves first and shares after the
                    // MediaStore insert.
                    if (savedUri != null && outputFile != null) {
                        shareResult(savedUri);
                    } else {
                        saveResult(true);
                    }
                } else {
                    permissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Saving and sharing run once access is granted.
                            if (savedUri != null && outputFile != null) {
                                shareResult(savedUri);
                            } else {
                                saveResult(true);
                            }
                        }

                        @Override
                        public void onDenied() {
                            // Refusing only shows this dialog; nothing is saved or shared here.
                            loadingDialog.showImage(R.drawable.ic_dialog_generate_failed3, getResources().getString(R.string.update), false);
                            if (ActivityUtils.isActivityAlive(SwapAct.this)) {
                                loadingDialog.show();
                            }
                            // The refusal message closes itself after 2 s.
                            ThreadUtils.runOnUiThreadDelayed(() -> dismissLoading(), 2000L);
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            // The hint dialog's listener opens the app's settings page, where
                            // access can be granted by hand.
                            TitleHintDialog.newInstance(getString(R.string.feedback), getString(R.string.feedbackHint))
                                    .setListener(() -> this.openSettings())
                                    .show(SwapAct.this.getSupportFragmentManager(), "");
                        }

                        private void openSettings() {
                            ShareUtils.openAppSettings(SwapAct.this);
                        }
                    });
                }
            } else if (id == R.id.text_mode || id == R.id.rel_input_content_album) {
                // Saving without sharing follows the same permission flow. The denied branch
                // creates the dialog if onDestroy has cleared it.
                PermissionHelper permissionHelper = new PermissionHelper();
                if (permissionHelper.hasStoragePermission(this)) {
                    saveResult(false);
                } else {
                    permissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            saveResult(false);
                        }

                        @Override
                        public void onDenied() {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog2(SwapAct.this);
                            }
                            loadingDialog.showImage(R.drawable.ic_dialog_generate_failed3, getResources().getString(R.string.update), false);
                            if (ActivityUtils.isActivityAlive(SwapAct.this)) {
                                loadingDialog.show();
                            }
                            ThreadUtils.runOnUiThreadDelayed(() -> dismissIfShown(), 2000L);
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            TitleHintDialog.newInstance(getString(R.string.feedback), getString(R.string.feedbackHint))
                                    .setListener(() -> this.openSettings())
                                    .show(SwapAct.this.getSupportFragmentManager(), "");
                        }

                        private void openSettings() {
                            ShareUtils.openAppSettings(SwapAct.this);
                        }

                        private void dismissIfShown() {
                            if (loadingDialog != null && ActivityUtils.isActivityAlive(SwapAct.this)) {
                                loadingDialog.dismissLoading();
                            }
                        }
                    });
                }
            }
        }
    }

    public final void pickPhoto() {
        // The FileProvider authority is built from the package name and has to match the provider
        // declared for the app.
        EasyPhotos.createAlbum(
                SwapAct.this,
                true,
                false,
                GlideImageLoader.getInstance())
                .setFileProviderAuthority(MyApplication.getInstance().getPackageName() + ".fileprovider")
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
                        // A null or empty selection only toasts. Otherwise the view update is
                        // posted to the UI thread.
                        if (!ObjectUtils.isEmpty(photos)) {
                            runOnUiThread(() -> showSelectedPhoto(photos));
                        } else {
                            ToastUtils.showShort(R.string.select_valid_photo);
                        }
                    }
                    private void showSelectedPhoto(ArrayList<Photo> photos) {
                        // Only the first selected photo is used. The template branch drops the
                        // preset badge and labels the slot as custom; the face branch reveals the
                        // face hint and icon.
                        if (!ActivityUtils.isActivityAlive(SwapAct.this)) {
                            return;
                        }
                        Glide.with(SwapAct.this)
                                .load(photos.get(0).uri)
                                .into(faceAutoMode ? sourceImage : resultImage);
                        if (faceAutoMode) {
                            srcImagePath = photos.get(0).path;
                            sourceBadge.setVisibility(View.GONE);
                            sourceLabel.setVisibility(View.VISIBLE);
                            sourceLabel.setText(R.string.swapCustomTemplate);
                            swapContainer.setBackgroundResource(R.drawable.swap_background_dark);
                        } else {
                            faceImagePath = photos.get(0).path;
                            faceHintLabel.setVisibility(View.VISIBLE);
                            faceIcon.setVisibility(View.VISIBLE);
                            faceContainer.setBackgroundResource(R.drawable.swap_background_dark);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public final void saveResult(final Boolean shareAfterSave) {
        // Each save targets a new timestamped file under the image directory, so repeated saves
        // never overwrite one another.
        outputFile = new File(StoragePaths.IMAGE_DIR + System.currentTimeMillis() + imageSuffix);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            loadingDialog.showImage(R.drawable.icon_loading_camera, getResources().getString(R.string.loading), true);
            loadingDialog.show();
        }
        // Read on the calling thread before the background task starts. resultPhoto must hold a
        // BitmapDrawable, or this cast throws ClassCastException.
        final BitmapDrawable drawable = (BitmapDrawable) resultPhoto.getDrawable();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                try {
                    // The format follows imageSuffix: '.jpg' or '.jpeg' give JPEG, '.webp' gives
                    // WEBP, and anything else, such as '.png', stays PNG.
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                    if (imageSuffix.contains("jpg") || imageSuffix.contains("JPG") ||
                            imageSuffix.contains("jpeg") || imageSuffix.contains("JPEG")) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else if (imageSuffix.contains("webp") || imageSuffix.contains("WEBP")) {
                        format = Bitmap.CompressFormat.WEBP;
                    }
                    Bitmap bitmap = drawable.getBitmap();
                    // with the switch on, a language-specific banner is stacked under the image
                    if (vipSwitchOn) {
                        // The banner image is scaled to the result's width before stacking, so the
                        // saved file is taller than the image on screen.
                        bitmap = BitmapUtils.stackBitmaps("#F5F6F7", bitmap,
                                BitmapUtils.scaleBitmapToWidth(ImageUtils.getBitmap(IdGenerator.isChinese().booleanValue() ? R.drawable.scenario_make_save_cn : R.drawable.scenario_make_save_en), bitmap.getWidth()));
                    }
                    return Boolean.valueOf(ImageUtils.save(bitmap, outputFile, format));
                } catch (Exception e) {
                    // Any exception while stacking, encoding or writing becomes false and is
                    // reported as a save failure.
                    return Boolean.FALSE;
                }
            }

            @Override
            public void onSuccess(final Boolean bool) {
                // Nothing is touched once the activity has finished.
                if (!ActivityUtils.isActivityAlive(SwapAct.this)) {
                    return;
                }
                if (loadingDialog != null && !bool) {
                    // Clearing savedUri makes the next share attempt save again.
                    savedUri = null;
                    loadingDialog.showImage(R.drawable.ic_dialog_generate_failed3, getResources().getString(R.string.save_failed), false);
                } else if (loadingDialog != null) {
                    loadingDialog.showImage(R.drawable.icon_success_save, getResources().getString(R.string.saveSuccess), false);
                    try {
                        // Registers the file in MediaStore by absolute path, with a MIME type
                        // derived from imageSuffix. The returned Uri marks this result as saved
                        // for later shares, and the scanner broadcast asks the system to index the
                        // file.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", outputFile.getAbsolutePath());
                        contentValues.put("mime_type", "image/" + BitmapUtils.guessImageFormat(imageSuffix));
                        savedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        if (shareAfterSave) {
                            shareResult(savedUri);
                        }
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(outputFile.getPath()))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After success or failure, the dialog closes 2 s later.
                ThreadUtils.runOnUiThreadDelayed(() -> dismissDialog(), 2000L);
            }

            private void dismissDialog() {
                if (ActivityUtils.isActivityAlive(SwapAct.this) && loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }
        });
    }

    public void shareResult(Uri uri) {
        // Shares outputFile, not the uri argument, so outputFile must still be the file just
        // saved.
        ShareUtil.shareFile(this, outputFile, getResources().getString(R.string.save_failed));
    }

    public final void openSubscribe() {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    public final void startProgressTimer() {
        // A fresh Timer and task are created each run because stopProgressTimer cancels both.
        // Ticks start at once and repeat every 150 ms on the Timer's own thread, which is why
        // tickProgress posts its UI work.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                tickProgress();
            }
        };
        progressTimer.schedule(progressTask, 0L, 150L);
    }

    public final void startGeneration() {
        // Clears the saved state so a new result must be saved again before sharing. The last flag
        // given to the dialog is true for users without any unlock.
        savedUri = null;
        generating = true;
        dialogReady = true;
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            if (loadingDialog.getCancelListener() == null) {
                loadingDialog.setCancelListener(cancelListener);
            }
            loadingDialog.showImageDismissible(R.drawable.icon_loading_camera, getResources().getString(R.string.loading), true, !CacheManager.getInstance().hasAnyUnlock());
            loadingDialog.show();
        }
        // Runs synchronously up to enqueueing the request. If compression or request building
        // failed, finishGeneration has already cleared generating, so the timer is not started.
        uploadImages();
        if (generating) {
            startTime = System.currentTimeMillis();
            startProgressTimer();
        }
    }

    public final void stopProgressTimer() {
        // The null checks let this run repeatedly: onDestroy, startProgressTimer and
        // finishGeneration all call it.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public final void tickProgress() {
        // Runs on the Timer thread. The step is 20 / 15 = 1 by integer division, so at 4,500 ms
        // elapsed progress is 30. From 15,000 ms the raw value reaches 100; it is shown as 99, and
        // each tick asks checkTimeout on the UI thread whether the run can end.
        int step = 20 / progressDivisor;
        int progress = (int) ((System.currentTimeMillis() - startTime) / 150) * step;
        if (progress >= 100) {
            progress = 99;
            ThreadUtils.runOnUiThread(() -> checkTimeout());
        }
        int finalProgress = progress;
        runOnUiThread(() -> updateProgressText(finalProgress));
    }

    // Runs once the progress reaches 99%: shows the finished result, or gives up after 40 seconds.
    private void checkTimeout() {
        // Any call at 99% shows a result that has already arrived. Otherwise the run ends with
        // an empty result once 40 s have passed since startTime.
        if (!timedOut) {
            // The first call at 99% only sets timedOut before making the same checks;
            // finishGeneration clears the flag again when the run ends.
            timedOut = true;
            if (!generating) {
                finishGeneration(resultUrl);
            } else if (System.currentTimeMillis() - startTime >= 40000) {
                finishGeneration("");
            }
        } else if (!generating) {
            finishGeneration(resultUrl);
        } else if (System.currentTimeMillis() - startTime >= 40000) {
            finishGeneration("");
        }
    }

    private void updateProgressText(int progress) {
        // Shows the loading text with the percent on a second line, and only while the dialog is
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(getString(R.string.loading) + "\n" + progress + "%");
        }
    }

    public final void finishGeneration(String str) {
        // This is where every run ends; an empty string means no result. When cancelled is set and
        // timedOut is not, the call only sets timedOut and returns, leaving the timer running.
        // Otherwise the timer stops, the flags reset for the next run, and showResult runs on the
        // UI thread.
        if (cancelled && !timedOut) {
            timedOut = true;
            return;
        }
        stopProgressTimer();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(getString(R.string.loading) + "\n99%");
        }
        cancelled = false;
        timedOut = false;
        generating = false;
        dialogReady = true;
        runOnUiThread(() -> showResult(str));
    }

    public final File compressImage(File file) {
        File result;
        // The extension comes from the last dot in the path. A path without a dot makes substring
        // throw, and uploadImages' catch turns that into an empty result.
        String suffix = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
        File target = new File(StoragePaths.IMAGE_DIR + System.currentTimeMillis() + suffix);
        if (!target.exists()) {
            target.mkdirs();
        }
        // The output is JPEG unless the extension contains PNG, in upper or lower case.
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (suffix.contains("PNG") || suffix.contains("png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        Bitmap bitmap = ImageUtils.getBitmap(file);
        // Turns the bitmap upright using the rotation that ImageUtils reads from the file's EXIF
        // data, pivoting on its center.
        Bitmap rotated = ImageUtils.rotate(bitmap, ImageUtils.getRotateDegree(file.getAbsolutePath()), bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f, true);
        // Scales to 1024 px wide and keeps the aspect ratio. A 3000x4000 photo becomes 1024x1365,
        // since 4000 / 3000 * 1024 = 1365.33 and intValue truncates it. A failed write returns
        // null.
        if (ImageUtils.save(ImageUtils.compressByScale(rotated, 1024, BigDecimal.valueOf(((float) rotated.getHeight()) / ((float) rotated.getWidth()) * 1024.0f).intValue()), target, compressFormat)) {
            result = target;
        } else {
            result = null;
        }
        return result;
    }

    public final void uploadImages() {
        try {
            Map<String, RequestBody> hashMap = new HashMap<>();
            // A preset sends its modelKey and key as the text parts styleCat and styleName.
            // Otherwise the compressed template goes up as the file part srcImg. In both cases the
            // compressed face follows as faceImg.
            if (!ObjectUtils.isEmpty(swapModel)) {
                String styleCat = String.valueOf(swapModel.modelKey);
                String styleName = String.valueOf(swapModel.key);
                hashMap.put("styleCat", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), styleCat));
                hashMap.put("styleName", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), styleName));
            } else {
                File srcFile = compressImage(new File(srcImagePath));
                if (srcFile == null) {
                    finishGeneration("");
                    return;
                }
                // the file name is appended to the part name so the part is sent as a file upload
                hashMap.put("srcImg\"; filename=\"" + srcFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), srcFile));
            }
            File faceFile = compressImage(new File(faceImagePath));
            if (faceFile == null) {
                finishGeneration("");
                return;
            }
            hashMap.put("faceImg\"; filename=\"" + faceFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), faceFile));
            LogUtil.logUserAction("地址来源:src", srcImagePath);
            LogUtil.logUserAction("地址来源:face", faceImagePath);
            LogUtil.logUserAction("地址来源:Name", faceFile.getName());
            Call<FSR> call = ApiClient.getInstance().createService(ApiService.class).faceswap(hashMap);
            // Custom mode calls faceswap and preset mode calls faceswapByStyleInMini, with the
            // same part map.
            if (!customSwapModel) {
                call = ApiClient.getInstance().createService(ApiService.class).faceswapByStyleInMini(hashMap);
            }
            call.enqueue(new Callback<FSR>() {
                @Override
                public void onResponse(Call<FSR> call, Response<FSR> response) {
                    // A null body leaves resultUrl empty and calls nothing further. The
                    // progress timer then ends the run through checkTimeout.
                    generating = false;
                    resultUrl = "";
                    FSR body = response.body();
                    // An empty URL toasts and ends the run at once with no result.
                    if (!ObjectUtils.isEmpty(body)) {
                        if (ObjectUtils.isEmpty(body.url) || TextUtils.isEmpty(body.url)) {
                            resultUrl = "";
                            ToastUtils.showShort(R.string.swapNoResult);
                            finishGeneration(resultUrl);
                        } else {
                            // For users without an unlock, the URL waits in resultUrl. Since
                            // generating is already false, the next checkTimeout call at 99% shows
                            // it, at the earliest about 15 s after the start.
                            resultUrl = body.url;
                            // subscribers get the result at once, others wait for the progress to finish
                            if (CacheManager.getInstance().hasAnyUnlock()) {
                                finishGeneration(resultUrl);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<FSR> call, Throwable t) {
                    // A network failure ends the run with no result.
                    generating = false;
                    finishGeneration("");
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request, including a failed compression
            // step, ends the run with no result.
            generating = false;
            finishGeneration("");
        }
    }

    public final void setupWatermarkSwitch(final Uri uri) {
        // Called by ResultImageTarget once the result is showing. While isChecked reports true, a
        // tap from an unlocked user turns the switch and the banner off and reloads the image with
        // the cached drawable as placeholder. Other users are sent to the subscription screen, and
        // the switch stays checked. A tap while unchecked turns both back on and restores the
        // cached drawable.
        if (resultPhoto.getDrawable() != null) {
            cachedResultDrawable = resultPhoto.getDrawable();
        }
        vipSwitch.setVisibility(View.VISIBLE);
        vipSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vipSwitch.isChecked()) {
                    if (CacheManager.getInstance().hasAnyUnlock()) {
                        vipSwitch.setChecked(false);
                        vipSwitchOn = false;
                        ((RequestBuilder) Glide.with(SwapAct.this).load(uri).placeholder(cachedResultDrawable)).into(resultPhoto);
                        return;
                    }
                    NewSubscribeActivity.start(SwapAct.this, "normal_subscription");
                    return;
                }
                vipSwitch.setChecked(true);
                vipSwitchOn = true;
                if (cachedResultDrawable != null) {
                    resultPhoto.setImageDrawable(cachedResultDrawable);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateEvent(Object obj) {
    }

    public final void updateSubscribeTip() {
        // Acts only on a visible tip, so it never reveals a hidden one. It hides the tip once any
        // unlock exists.
        if (ActivityUtils.isActivityAlive(this) && subscribeTip != null && subscribeTip.getVisibility() == View.VISIBLE) {
            subscribeTip.setVisibility(CacheManager.getInstance().hasAnyUnlock() ? View.GONE : View.VISIBLE);
        }
    }

    // Shows an error for an empty result and reports whether it did so.
    public final boolean handleEmptyResult(String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            return false;
        }
        // Without a dialog it still returns true, so showResult stops without any message.
        if (loadingDialog != null) {
            loadingDialog.showImage(R.drawable.ic_dialog_generate_failed3, getResources().getString(R.string.networkError), false);
            if (ActivityUtils.isActivityAlive(this)) {
                loadingDialog.show();
            }
            ThreadUtils.runOnUiThreadDelayed(() -> dismissLoading(), 2000L);
            return true;
        }
        return true;
    }

    private void showResult(String str) {
        // Runs on the UI thread from finishGeneration. The animation stops whether or not a result
        // arrived.
        if (progressAnim != null) {
            progressAnim.setVisibility(View.GONE);
        }
        if (handleEmptyResult(str)) {
            return;
        }
        // The quota is charged only after a non-empty result, so runs that fail cost nothing. The
        // count shown is read back from preferences afterwards.
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            CacheManager.getInstance().decrementAskQuota();
            int askCount = SPUtils.getInstance().getInt("ask_questions_count", 0);
            if (subscribeTip != null) {
                subscribeTip.setVisibility(View.VISIBLE);
                askCountText.setText(String.valueOf(askCount));
            }
        }
        if (inputLayout != null) {
            inputLayout.setVisibility(View.GONE);
        }
        if (resultScroll != null) {
            resultScroll.setVisibility(View.VISIBLE);
        }
        if (resultPhoto != null) {
            resultPhoto.setVisibility(View.VISIBLE);
        }
        // saveLabel stands in for the five result controls, which initData binds together.
        if (saveLabel != null) {
            saveIcon.setVisibility(View.VISIBLE);
            saveLabel.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            shareLabel.setVisibility(View.VISIBLE);
            retryLabel.setVisibility(View.VISIBLE);
        }
        if (resultPhoto != null && ActivityUtils.isActivityAlive(this)) {
            // relative server paths are resolved against the image host
            String url = str;
            // URLs already on the encoded-image host are used as they are. Other paths are cut to
            // start at 'images' when present, backslashes become slashes, and the CDN base is
            // prefixed. For example, 'out\images\a.png' becomes the base plus 'images/a.png'.
            if (!str.startsWith("https://lexica-serve-encoded-images2.sharif.workers.dev/")) {
                if (str.contains("images")) {
                    url = str.substring(str.indexOf("images"));
                }
                url = "https://cdn.example/faceswap/" + url.replaceAll("\\\\", "/");
            }
            // The extension of the returned path, such as '.jpg', becomes imageSuffix, so a later
            // save writes JPEG.
            imageSuffix = str.substring(str.lastIndexOf("."));
            // Built once from a drawable resource and kept for later results on this screen.
            if (blurEffect == null) {
                blurEffect = new WatermarkTransformation(true, ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.dowell_rank, getTheme())))
                        .setLevel(20);
            }
            // If the load fails, Glide falls back to the preset's drawable resource when there is
            // one, otherwise to the local template path.
            Object obj = srcImagePath;
            if (swapModel != null) {
                obj = Integer.valueOf(swapModel.img);
            }
            Uri uri = Uri.parse(url);
            // ResultImageTarget receives the decoded drawable, fills the photo, sets up the switch
            // and closes the dialog.
            Glide.with(this)
                    .load(uri)
                    .error(obj)
                    .into(new ResultImageTarget(this, resultPhoto, uri));

        }
    }
}
