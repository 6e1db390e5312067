/*
 * Runs a face-swap screen. The user picks a face photo and either uses a template passed in the
 * intent or picks a template photo. The code compresses the images, uploads them to changeFace and
 * shows the returned image. startGeneration shows a loading dialog, calls uploadImages and starts
 * a Timer whose tickProgress shows a time-based percentage every 150 ms. The network callback and
 * checkTimeout both end in finishGeneration, which stops the timer, resets the shared flags and
 * posts showResult; an empty URL there means failure. After a result, the camera and share buttons
 * save the shown bitmap, with or without a watermark, and share the saved file.
 */
package com.lv.chatgpt.view.new_view.faces_wap_template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.FSR;
import com.lv.chatgpt.bean.FacesWapTemplateBean;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.LightningAnim;
import com.lv.chatgpt.widget.RoundImageView;

import androidx.core.content.res.ResourcesCompat;

import app.support.GlideImageLoader;
import app.support.IdGenerator;
import app.support.BitmapUtils;
import app.support.ImageSaver;
import app.support.LogUtil;
import app.support.PermissionHelper;
import app.support.ShareUtils;
import app.support.ShareUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.glide.WatermarkTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dialog.LoadingDialog2;
import app.dialog.TitleHintDialog;

import app.data.CacheManager;
import app.data.EventNames;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import app.network.ApiService;

import chat.network.RetrofitClient;

import app.gen.StoragePaths;

/**
 * Every clickable view uses this activity as its listener, so onClick dispatches on the view id.
 * initView uses views such as loadingAnim and templateFrame that initData looks up, so the views
 * must be bound before initView runs.
 */
public class CommitReplacementActivity extends BaseActivity implements View.OnClickListener {

    public ConstraintLayout placeholderLayout, templateFrame, faceFrame, generateFrame;
    public RoundImageView templateImage;
    public ImageView templateIcon, templateMarker, previewImage, faceImageView, faceIcon;
    public ImageView overlayIcon;
    public TextView templateNameText, overlayText, faceNameText, actionText;
    public TextView generateTitleText, generateDescText;

    public FrameLayout contentFrame;
    public ImageView backButton;
    public TextView titleText;

    public NestedScrollView resultScrollView;
    public PhotoView resultPhotoView;
    public ImageView resultIcon;
    public TextView resultText;

    public ImageView cameraIcon;
    public TextView cameraText;
    public TextView backText;
    public EnterSwitch watermarkSwitch;

    public LightningAnim loadingAnim;

    public ConstraintLayout questionsLayout;
    public TextView questionsCountText;
    public TextView helpText;
    public ImageView tipCloseButton;

    public final String logTag = getClass().getSimpleName();

    /**
     * Target of the last saveImage call; shareResult sends this file, so a share needs a completed
     * save first.
     */
    public File outputFile;
    /**
     * Read from the "custom_swap_model" extra; in this mode a missing template is allowed and the
     * picker fills the face slot by default.
     */
    public boolean customSwapMode;
    /**
     * When null, the user must pick a template photo, and uploadImages sends that image instead of
     * a template id.
     */
    public FacesWapTemplateBean template;
    public LoadingDialog2 loadingDialog4;

    /**
     * True from startGeneration until the network call ends or finishGeneration runs; checkTimeout
     * reads it to tell a finished request from a pending one.
     */
    public boolean generating = false;
    public boolean dialogReady = true;
    public boolean pendingReset = false;
    /**
     * Set by checkTimeout on its first call and cleared again by finishGeneration.
     */
    public boolean waitingRetry = false;

    /**
     * Starts as ".png" and is replaced by the suffix of the result URL in showResult; saveImage
     * picks the compress format from it.
     */
    public String fileExtension = ".png";
    /**
     * Read by saveImage: when true, the watermark image is stacked with the result bitmap before
     * saving.
     */
    public boolean watermarkEnabled = true;
    public WatermarkTransformation blurTransform;
    /**
     * Gallery URI of the last successful save; cleared for each new generation, so sharing a new
     * result saves it again first.
     */
    public Uri savedUri = null;
    /**
     * tickProgress adds 20 / progressSpeed percent per 150 ms tick; with 15 the integer division
     * gives 1, so 99% is reached after about 15 seconds.
     */
    public int progressSpeed = 15;

    public long startTime = 0;
    /**
     * These first instances are cancelled and replaced in startProgressTimer before anything is
     * scheduled.
     */
    public Timer progressTimer = new Timer();
    public TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            tickProgress();
        }
    };
    /**
     * Holds the URL from a successful response until finishGeneration shows it; reset to "" at
     * each start.
     */
    public String resultUrl = "";
    /**
     * Tells the picker callback which slot receives the photo: true fills the template slot, false
     * fills the face slot.
     */
    public boolean useTemplateImage = false;
    public String templateImagePath = "";
    public String faceImagePath = "";
    /**
     * Installed as the loading dialog's cancel listener, so cancelling the dialog opens the
     * subscription screen.
     */
    public LoadingDialog2.CancelListener subscribeCallback = this::onSubscribeRequested;
    /**
     * Copy of the result drawable taken before the watermark-free reload, so turning the watermark
     * back on can restore it.
     */
    public Drawable lastDrawable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_swap_template_details;
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are optional; a missing boolean reads as false and a missing parcelable as
        // null.
        customSwapMode = intent.getBooleanExtra("custom_swap_model", false);
        template = (FacesWapTemplateBean) intent.getParcelableExtra("custom_swap_model_type");
    }

    @Override
    public void initView() {
        readIntentExtras();

        // Custom mode skips template checks; otherwise a null template or a blank style or
        // template name shows a toast and closes the screen.
        if (customSwapMode) {
            useTemplateImage = false;
        } else if (template == null || template.getStyle().trim().isEmpty() || template.getTemplateName().trim().isEmpty()) {
            ToastUtils.showShort(R.string.new_tips_3);
            // finish does not return from this method, so the setup below still runs on a closing
            // activity.
            finish();
        }

        loadingAnim.setDuration(2000L);
        loadingAnim.setAngleMultiple(2.5F);
        loadingAnim.setMiddleColor(872415231);
        loadingAnim.setRadius(0.0F);
        loadingAnim.setOptions(new float[]{0.4F, 0.5F, 0.6F});
        loadingAnim.setupAnimator();
        loadingDialog4 = LoadingDialog2.create(this);

        // Custom mode starts with a border-only frame; picking a template photo later switches it
        // to the filled background.
        int frameBg = customSwapMode ? R.drawable.btn_border : R.drawable.btn_bg;
        templateFrame.setBackgroundResource(frameBg);

        // A given template fills the template slot and disables it, so the user cannot replace it;
        // the error fallback loads the same URL again.
        if (template != null) {
            Glide.with(this)
                    .load(template.getImgUrl())
                    .error(template.getImgUrl())
                    .into(templateImage);
            templateImage.setEnabled(false);
            templateIcon.setVisibility(View.VISIBLE);
            templateNameText.setEnabled(false);
            templateNameText.setVisibility(View.VISIBLE);
            templateMarker.setEnabled(false);
            templateMarker.setVisibility(View.VISIBLE);
            templateNameText.setText(String.valueOf(template.getTemplateName()));
        } else {
            // Without a template the slot stays clickable and empty until the user picks a photo.
            templateImage.setBackgroundDrawable(null);
            templateImage.setEnabled(true);
            templateIcon.setVisibility(View.GONE);
            templateNameText.setVisibility(View.GONE);
            templateMarker.setVisibility(View.GONE);
            templateNameText.setEnabled(true);
            templateNameText.setText("");
        }
    
    }

    @Override
    public void initData() {
        contentFrame = findViewById(R.id.flContent);
        backButton = findViewById(R.id.back_img);
        titleText = findViewById(R.id.title_tv);

        resultScrollView = findViewById(R.id.scrollView);
        // Initial state shows the placeholder layout and hides every result control; showResult
        // and onClick switch between the two states.
        resultScrollView.setVisibility(View.GONE);

        resultPhotoView = findViewById(R.id.iv_image);
        resultPhotoView.setVisibility(View.VISIBLE);
        resultIcon = findViewById(R.id.v_share);
        resultIcon.setVisibility(View.GONE);
        resultText = findViewById(R.id.tv_share);
        resultText.setVisibility(View.GONE);
        cameraIcon = findViewById(R.id.ic_camera);
        cameraIcon.setVisibility(View.GONE);
        cameraText = findViewById(R.id.camera_tv);
        cameraText.setVisibility(View.GONE);
        backText = findViewById(R.id.back_tv);
        backText.setVisibility(View.GONE);

        watermarkSwitch = findViewById(R.id.switch_water_mark);
        loadingAnim = findViewById(R.id.light_path_view);
        loadingAnim.setVisibility(View.VISIBLE);

        questionsLayout = findViewById(R.id.cl_zrjgts);
        questionsLayout.setVisibility(View.GONE);
        questionsCountText = findViewById(R.id.ask_count_tv);
        helpText = findViewById(R.id.tv_zrjh);
        tipCloseButton = findViewById(R.id.close_tips);

        placeholderLayout = findViewById(R.id.rl_select_template);
        placeholderLayout.setVisibility(View.VISIBLE);

        templateFrame = findViewById(R.id.cl_template_frame);
        templateImage = findViewById(R.id.btn_select_template);
        templateIcon = findViewById(R.id.v_select_image);
        templateNameText = findViewById(R.id.tv_select_template);
        templateMarker = findViewById(R.id.btn_close_template);

        overlayIcon = findViewById(R.id.select_face_restore);
        overlayText = findViewById(R.id.restore_name);
        faceFrame = findViewById(R.id.cl_reset_face_layout);
        previewImage = findViewById(R.id.template_preview);

        faceImageView = findViewById(R.id.btn_reset_face);
        faceNameText = findViewById(R.id.tv_reset_face);
        faceIcon = findViewById(R.id.v_reset_face);
        actionText = findViewById(R.id.btn_zrgz);

        generateFrame = findViewById(R.id.cl_generate);
        generateTitleText = findViewById(R.id.tv_txz);
        generateDescText = findViewById(R.id.tv_txz_desc);

        backButton.setOnClickListener(this);
        templateFrame.setOnClickListener(this);
        faceFrame.setOnClickListener(this);
        generateFrame.setOnClickListener(this);

        templateImage.setOnClickListener(this);
        templateMarker.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        faceImageView.setOnClickListener(this);

        resultPhotoView.setOnClickListener(this);
        resultIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        backText.setOnClickListener(this);
        resultText.setOnClickListener(this);

        tipCloseButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
    
    }

    public final void pickImage() {
        // Opens the album picker; the selected photo goes to the template or face slot according
        // to useTemplateImage, which the click handler sets just before calling.
        EasyPhotos.createAlbum(this, true, false, GlideImageLoader.getInstance())
                .setFileProviderAuthority(MyApplication.getInstance().getPackageName() + ".fileprovider")
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // An empty or null selection only shows a toast and changes no state.
                        if (ObjectUtils.isEmpty(photos)) {
                            ToastUtils.showShort(R.string.choose_again);
                        } else {
                            runOnUiThread(() -> showPhoto(photos));
                        }
                    }

                    private void showPhoto(ArrayList<Photo> photos) {
                        // The album can return after the activity has been closed, so nothing is
                        // loaded into destroyed views.
                        if (!ActivityUtils.isActivityAlive(CommitReplacementActivity.this)) {
                            return;
                        }
                        // Only the first photo of the selection is used; its URI is shown and its
                        // file path is stored for upload.
                        Glide.with(CommitReplacementActivity.this)
                                .load(photos.get(0).uri)
                                .into(useTemplateImage ? templateImage : previewImage);
                        if (useTemplateImage) {
                            // The stored path is what onClick checks for existence and what
                            // uploadImages compresses when there is no template.
                            templateImagePath = photos.get(0).path;
                            templateIcon.setVisibility(View.GONE);
                            templateNameText.setVisibility(View.VISIBLE);
                            templateNameText.setText(R.string.new_textz);
                            templateFrame.setBackgroundResource(R.drawable.btn_bg);
                        } else {
                            faceImagePath = photos.get(0).path;
                            faceNameText.setVisibility(View.VISIBLE);
                            faceImageView.setVisibility(View.VISIBLE);
                            faceFrame.setBackgroundResource(R.drawable.btn_bg);
                        }
                    }
                });
    }

    public final void saveImage(Boolean share) {
        // The name comes from the current time in milliseconds plus the result's extension, for
        // example 1700000000000.jpg under IMAGE_DIR.
        outputFile = new File(StoragePaths.IMAGE_DIR + System.currentTimeMillis() + fileExtension);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }

        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog4 == null) {
                loadingDialog4 = new LoadingDialog2(this);
            }
            loadingDialog4.showImage(R.drawable.ic_new_loading_big, getResources().getString(R.string.loading_0), true);
            loadingDialog4.show();
        }

        // Read on the calling thread before the background task starts; the PhotoView must hold a
        // BitmapDrawable at this point or the cast throws.
        BitmapDrawable drawable = (BitmapDrawable) resultPhotoView.getDrawable();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                Bitmap.CompressFormat format;
                try {
                    // The format comes from substring matches on the extension, so ".jpg", ".JPEG"
                    // or ".jpg?x=1" give JPEG, ".webp" gives WEBP, and anything else, including
                    // ".png", gives PNG.
                    if (fileExtension.contains("jpg") || fileExtension.contains("JPG") || fileExtension.contains("jpeg") || fileExtension.contains("JPEG")) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else if (fileExtension.contains("webp") || fileExtension.contains("WEBP")) {
                        format = Bitmap.CompressFormat.WEBP;
                    } else {
                        format = Bitmap.CompressFormat.PNG;
                    }

                    Bitmap bitmap = drawable.getBitmap();
                    // With the watermark on, a watermark image chosen by IdGenerator.isChinese is
                    // scaled to the result's width and combined with it by
                    // BitmapUtils.stackBitmaps, using a #F5F6F7 background colour.
                    if (watermarkEnabled) {
                        bitmap = BitmapUtils.stackBitmaps("#F5F6F7", bitmap, BitmapUtils.scaleBitmapToWidth(
                                ImageUtils.getBitmap(IdGenerator.isChinese() ? R.drawable.watermark_ic2 : R.drawable.watermark_ic1),
                                bitmap.getWidth()));
                    }
                    return ImageUtils.save(bitmap, outputFile, format);
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (ActivityUtils.isActivityAlive(CommitReplacementActivity.this)) {
                    if (loadingDialog4 != null) {
                        if (!Boolean.TRUE.equals(result)) {
                            loadingDialog4.showImage(R.drawable.ic_new_dialog_fail, getResources().getString(R.string.save_fail), false);
                        } else {
                            loadingDialog4.showImage(R.drawable.ic_new_dialog_sucess, getResources().getString(R.string.new_textz_11), false);
                            // Only a successful write is inserted into the gallery; the share runs
                            // inside the callback so it starts after savedUri has been set.
                            ImageSaver.insertIntoGallery(outputFile, uri -> {
                                savedUri = uri;
                                if (share) {
                                    shareResult(savedUri);
                                }
                            });
                        }
                    }
                    // The success or failure dialog stays up for 2 seconds and is then dismissed.
                    ThreadUtils.runOnUiThreadDelayed(CommitReplacementActivity.this::dismissLoadingDialog, 2000L);
                }
            }
        });
    }

    // 请求已结束或等待超过 40 秒时结束生成
    private void checkTimeout() {
        // Both branches act alike: a finished request shows resultUrl, and a request still pending
        // after 40 s ends as a failure. With progressSpeed 15, tickProgress first calls this at
        // about 15 s, then every 150 ms until one of these cases holds.
        if (!waitingRetry) {
            waitingRetry = true;
            if (!generating) {
                finishGeneration(resultUrl);
            } else if (System.currentTimeMillis() - startTime >= 40000L) {
                finishGeneration("");
            }
        } else if (!generating) {
            finishGeneration(resultUrl);
        } else if (System.currentTimeMillis() - startTime >= 40000L) {
            finishGeneration("");
        }
    }

    public final void startGeneration() {
        // Clearing savedUri and resultUrl keeps the previous result from being shared or shown for
        // this run.
        savedUri = null;
        resultUrl = "";
        generating = true;
        dialogReady = true;
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog4 == null) {
                loadingDialog4 = new LoadingDialog2(this);
            }
            // The cancel listener is set only once, so repeated generations reuse the same
            // subscribe callback.
            if (loadingDialog4.getCancelListener() == null) {
                loadingDialog4.setCancelListener(subscribeCallback);
            }
            // The last argument lets the user dismiss the dialog only when they have no unlock.
            loadingDialog4.showImageDismissible(R.drawable.ic_new_loading_big, getResources().getString(R.string.loading_0),
                    true, !CacheManager.getInstance().hasAnyUnlock());
            loadingDialog4.show();
        }
        // Compression runs on this thread before the request is queued; if it fails,
        // finishGeneration has already cleared generating and the timer is not started.
        uploadImages();
        if (!generating) {
            return;
        }
        // startTime is taken after the upload is queued, so the progress count starts from that
        // moment.
        startTime = System.currentTimeMillis();
        startProgressTimer();
    
    }

    public final void startProgressTimer() {
        // A cancelled Timer cannot be scheduled again, so the old one is stopped and fresh
        // instances are made; this also keeps two timers from running at once.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                tickProgress();
            }
        };
        // Runs the first tick at once and then about every 150 ms on the Timer's own thread.
        progressTimer.schedule(progressTask, 0, 150);
    
    }

    public final void cancelProgressTimer() {
        // Both fields are null-checked and nulled, so calling this when nothing is scheduled, or
        // more than once, does nothing.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void updateProgress(int percent) {
        LoadingDialog2 dialog = loadingDialog4;
        // Progress updates arriving after the dialog closed are dropped.
        if (dialog != null && dialog.isShowing()) {
            loadingDialog4.setMessage(getString(R.string.loading_0) + "\n" + percent + "%");
        }
    }

    public final void tickProgress() {
        int increment = 20 / progressSpeed; // 每 150ms 增加的进度
        // Progress follows elapsed time rather than the number of runs, so late ticks do not slow
        // it: after 3000 ms, elapsedTicks is 20 and the dialog shows 20%.
        int elapsedTicks = (int) ((System.currentTimeMillis() - startTime) / 150);
        int progress = elapsedTicks * increment;

        // At 100% or more the display holds at 99%, and the result check is posted to the UI
        // thread on every tick from then on.
        if (progress >= 100) {
            progress = 99; // 卡在 99%
            ThreadUtils.runOnUiThread(this::checkTimeout);
        }

        final int shownProgress = progress;
        // This method runs on the timer thread, so the dialog text is changed on the UI thread.
        runOnUiThread(() -> updateProgress(shownProgress));
    
    }

    public final void finishGeneration(String url) {
        if (pendingReset && !waitingRetry) {
            waitingRetry = true;
            return;
        }

        // The timer is stopped first so no later tick can post another checkTimeout after the
        // result is shown.
        cancelProgressTimer();

        if (loadingDialog4 != null && loadingDialog4.isShowing()) {
            loadingDialog4.setMessage(getString(R.string.loading_0) + "\n99%");
        }

        // Clearing the flags lets the next generation start from a clean state.
        pendingReset = false;
        waitingRetry = false;
        generating = false;
        dialogReady = true;

        final String finalUrl = url;
        // An empty url here makes showResult show the failure dialog instead of an image.
        runOnUiThread(() -> showResult(finalUrl));
    }

    /**
     * 展示结果
     */
    private void showResult(String url) {
        if (loadingAnim != null) {
            loadingAnim.setVisibility(View.GONE);
        }
        if (handleEmptyResult(url)) {
            return;
        }
        // Users without an unlock lose one question from their quota only when a non-empty result
        // arrives, and the remaining count from "ask_questions_count" is shown.
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            CacheManager.getInstance().decrementAskQuota();
            int quota = SPUtils.getInstance().getInt("ask_questions_count", 0);
            if (questionsLayout != null) {
                questionsLayout.setVisibility(View.VISIBLE);
                questionsCountText.setText(String.valueOf(quota));
            }
        }
        if (placeholderLayout != null) {
            placeholderLayout.setVisibility(View.GONE);
        }
        if (resultScrollView != null) {
            resultScrollView.setVisibility(View.VISIBLE);
        }
        if (resultPhotoView != null) {
            resultPhotoView.setVisibility(View.VISIBLE);
        }
        if (cameraText != null) {
            cameraIcon.setVisibility(View.VISIBLE);
            cameraText.setVisibility(View.VISIBLE);
            resultIcon.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);
            backText.setVisibility(View.VISIBLE);
        }
        if (resultPhotoView == null) {
            return;
        }
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        fileExtension = url.substring(url.lastIndexOf("."));

        // Built on the first result only and kept for later ones.
        if (blurTransform == null) {
            Bitmap watermarkBitmap = ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.watermark, getTheme()));
            blurTransform = new WatermarkTransformation(true, watermarkBitmap).setSpacing(20);
        }

        // If the result fails to load, Glide shows the template image URL or, without a template,
        // the picked template photo.
        Object placeholder = templateImagePath;
        if (template != null) {
            placeholder = template.getImgUrl();
        }

        Uri uri = Uri.parse(url);
        final Uri finalUri = uri;
        Glide.with(this)
                .load(uri)
                .error(placeholder)
                .into(new ResultImageTarget(this, resultPhotoView, finalUri));
    }

    /**
     * 处理结果为空的情况
     *
     * @return true=为空已处理，false=不为空继续
     */
    public final boolean handleEmptyResult(String url) {
        // Both a null and an empty URL count as empty.
        if (url != null && !TextUtils.isEmpty(url)) {
            return false;
        }
        if (loadingDialog4 != null) {
            loadingDialog4.showImage(R.drawable.ic_new_dialog_fail, getResources().getString(R.string.ic_new_dialog_fail), false);
            if (ActivityUtils.isActivityAlive(this)) {
                loadingDialog4.show();
            }
            // The failure dialog is dismissed 2 seconds later if the activity is still alive.
            ThreadUtils.runOnUiThreadDelayed(this::dismissLoadingDialog, 2000L);
        }
        return true;
    }

    private void dismissLoadingDialog() {
        // The alive check prevents touching a dialog whose window belongs to a finished activity.
        if (loadingDialog4 != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog4.dismissLoading();
        }
    
    }

    /**
     * 拿到图片的路径，压缩
     */
    public final File compressImage(File sourceFile) {
        // The source path must contain a dot; its suffix is reused for the output name and picks
        // the format, where anything without "png" becomes JPEG.
        String ext = sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf("."));
        int maxWidth = 1024;
        File outputFile = new File(StoragePaths.IMAGE_DIR + System.currentTimeMillis() + ext);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }

        Bitmap.CompressFormat format = (ext.contains("PNG") || ext.contains("png")) ?
                Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        Bitmap original = ImageUtils.getBitmap(sourceFile);
        int rotateDegree = ImageUtils.getRotateDegree(sourceFile.getAbsolutePath());
        // The bitmap is first turned upright using the EXIF rotation of the file; the last
        // argument tells ImageUtils to recycle the original.
        Bitmap rotated = ImageUtils.rotate(original, rotateDegree, original.getWidth() / 2.0F, original.getHeight() / 2.0F, true);
        float ratio = (float) rotated.getHeight() / rotated.getWidth();
        // The width is fixed at 1024 and the height keeps the aspect ratio, truncated by intValue:
        // a 3000x4000 photo gives ratio 1.333 and height 1365.
        int newHeight = BigDecimal.valueOf(ratio * maxWidth).intValue();
        Bitmap scaled = ImageUtils.compressByScale(rotated, maxWidth, newHeight);

        // A failed write returns null, which callers treat as a failed generation.
        if (ImageUtils.save(scaled, outputFile, format)) {
            return outputFile;
        }
        return null;
    }

    /**
     * 上传图片
     */
    public final void uploadImages() {
        try {
            Map<String, RequestBody> params = new HashMap();
            // A template is sent by its id as a plain-text part; without one the picked template
            // photo is compressed and sent as a file part.
            if (!ObjectUtils.isEmpty(template)) {
                params.put("faceswapTemplateId", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(template.getFaceswapTemplateId())));
            } else {
                LogUtil.log("本地图片地址:", templateImagePath);
                File templateFile = compressImage(new File(templateImagePath));
                if (templateFile == null) {
                    finishGeneration("");
                    return;
                }
                // The map key carries a filename clause after the part name, so the file's name
                // goes into the part header along with the name.
                params.put("sourceImgFile\"; filename=\"" + templateFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), templateFile));
            }

            File faceFile = compressImage(new File(faceImagePath));
            // If the face image cannot be compressed, no request is sent and the run ends as a
            // failure.
            if (faceFile == null) {
                finishGeneration("");
            } else {
                params.put("faceImgFile\"; filename=\"" + faceFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), faceFile));
                RetrofitClient.getInstance().createService(ApiService.class).changeFace(params).enqueue(new Callback<FSR>() {
                    @Override
                    public void onFailure(Call<FSR> call, Throwable t) {
                        // generating is cleared before finishGeneration so checkTimeout and the
                        // back button see the request as finished.
                        generating = false;
                        finishGeneration("");
                    }

                    @Override
                    public void onResponse(Call<FSR> call, Response<FSR> response) {
                        // If the body is null nothing is shown here; the timer later reaches 99%,
                        // checkTimeout sees generating false and shows the empty resultUrl as a
                        // failure.
                        generating = false;
                        FSR result = response.body();
                        if (!ObjectUtils.isEmpty(result)) {
                            if (!ObjectUtils.isEmpty(result.url) && !TextUtils.isEmpty(result.url)) {
                                // For users without an unlock, the stored URL is shown later by
                                // checkTimeout once the progress display reaches 99%.
                                resultUrl = result.url;
                                // 非会员等进度走完后再展示结果
                                if (CacheManager.getInstance().hasAnyUnlock()) {
                                    finishGeneration(resultUrl);
                                }
                            } else {
                                resultUrl = "";
                                ToastUtils.showShort(R.string.bad_network);
                                finishGeneration(resultUrl);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building the request also ends as a failure result.
            generating = false;
            finishGeneration("");
        }
    
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_generate) {
            // Generation needs an existing face file and, without a template, an existing template
            // file; each missing case has its own toast.
            if (TextUtils.isEmpty(faceImagePath)) {
                ToastUtils.showShort(R.string.new_tips_7);
                return;
            }
            if (!new File(faceImagePath).exists()) {
                ToastUtils.showShort(R.string.new_tips_8);
                return;
            }

            if (template == null) {
                if (TextUtils.isEmpty(templateImagePath)) {
                    ToastUtils.showShort(R.string.new_tips_9);
                    return;
                }
                if (!new File(templateImagePath).exists()) {
                    ToastUtils.showShort(R.string.new_tips_10);
                    return;
                }
            }

            // With an unlock or remaining quota, the previous result controls are hidden and a new
            // run starts; otherwise the subscription screen opens.
            if (CacheManager.getInstance().hasAnyUnlock() || CacheManager.getInstance().hasAskQuota()) {
                if (questionsLayout != null) {
                    questionsLayout.setVisibility(View.GONE);
                }
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.VISIBLE);
                }
                if (resultIcon != null) {
                    resultIcon.setVisibility(View.GONE);
                }
                if (resultText != null) {
                    resultText.setVisibility(View.GONE);
                }
                if (cameraIcon != null) {
                    cameraIcon.setVisibility(View.GONE);
                }
                if (cameraText != null) {
                    cameraText.setVisibility(View.GONE);
                }
                if (backText != null) {
                    backText.setVisibility(View.GONE);
                }
                if (resultPhotoView != null) {
                    resultPhotoView.setVisibility(View.INVISIBLE);
                }
                startGeneration();
            } else {
                NewSubscribeActivity.start(this, "normal_subscription");
            }
            return;
        }

        // Both template buttons open the picker for the template slot.
        if (id == R.id.btn_select_template || id == R.id.btn_close_template) {
            useTemplateImage = true;
            pickImage();
            return;
        }
        // Both face buttons open the picker for the face slot.
        if (id == R.id.template_preview || id == R.id.btn_reset_face) {
            useTemplateImage = false;
            pickImage();
            return;
        }

        if (id == R.id.back_tv || id == R.id.back_img) {
            // Leaving is blocked while the request runs; once done, the screen closes with
            // RESULT_OK.
            if (generating) {
                ToastUtils.showShort(R.string.generating2);
                return;
            }
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.v_share || id == R.id.tv_share) {
            ActionTracker.track(this, EventNames.clickShareTimes, EventNames.clickShareTimes, EventNames.clickShareTimes);
            AnalyticsTracker.logEvent(EventNames.clickShareTimes);

            PermissionHelper helper = new PermissionHelper();
            if (helper.hasStoragePermission(this)) {
                // A result is saved before it is shared unless this result already has a saved URI
                // and file.
                if (savedUri == null || outputFile == null) {
                    saveImage(true);
                } else {
                    shareResult(savedUri);
                }
            } else {
                helper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        loadingDialog4.showImage(R.drawable.ic_new_dialog_fail, getResources().getString(R.string.permission_refused), false);
                        if (ActivityUtils.isActivityAlive(CommitReplacementActivity.this)) {
                            loadingDialog4.show();
                        }
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        TitleHintDialog.newInstance(getString(R.string.tips), getString(R.string.permission_and_setting))
                                .setListener(() -> ShareUtils.openAppSettings(CommitReplacementActivity.this))
                                .show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onGranted() {
                        if (savedUri == null || outputFile == null) {
                            saveImage(true);
                        } else {
                            shareResult(savedUri);
                        }
                    }
                });
            }
        } else if (id == R.id.camera_tv || id == R.id.ic_camera) {
            PermissionHelper helper = new PermissionHelper();
            if (helper.hasStoragePermission(this)) {
                // The camera button saves to the gallery without sharing.
                saveImage(false);
            } else {
                helper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        if (loadingDialog4 == null) {
                            loadingDialog4 = new LoadingDialog2(CommitReplacementActivity.this);
                        }
                        loadingDialog4.showImage(R.drawable.ic_new_dialog_fail, getResources().getString(R.string.permission_refused), false);
                        if (ActivityUtils.isActivityAlive(CommitReplacementActivity.this)) {
                            loadingDialog4.show();
                        }
                        // The permission-refused dialog is dismissed after 2 seconds.
                        ThreadUtils.runOnUiThreadDelayed(CommitReplacementActivity.this::dismissLoadingDialog, 2000L);
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        TitleHintDialog.newInstance(getString(R.string.tips), getString(R.string.permission_and_setting))
                                .setListener(() -> ShareUtils.openAppSettings(CommitReplacementActivity.this))
                                .show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onGranted() {
                        saveImage(false);
                    }
                });
            }
        } else if (id == R.id.tv_zrjh) {
            openSubscribe();
        } else if (id == R.id.close_tips) {
            if (questionsLayout != null) {
                questionsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is closed and released, and the timer cancelled, so no tick keeps posting
        // updates to a destroyed activity.
        if (loadingDialog4 != null) {
            if (loadingDialog4.isShowing()) {
                loadingDialog4.dismissLoading();
            }
            loadingDialog4 = null;
        }
        cancelProgressTimer();
        super.onDestroy();
    
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTipVisibility();
        // Returning in custom mode points the picker back to the face slot.
        if (customSwapMode) {
            useTemplateImage = false;
        }
    }

    /**
     * 更新tip标记
     */
    public final void refreshTipVisibility() {
        // Only a tip that is already visible is changed; it hides once the user has an unlock, for
        // example after returning from the subscription screen.
        if (ActivityUtils.isActivityAlive(this) && questionsLayout != null && questionsLayout.getVisibility() == View.VISIBLE) {
            questionsLayout.setVisibility(CacheManager.getInstance().hasAnyUnlock() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置水印开关
     */
    public final void setupWatermarkSwitch(Uri uri) {
        // Called for each loaded result, so the listener is replaced each time and lastDrawable is
        // refreshed with the new image.
        if (resultPhotoView.getDrawable() != null) {
            lastDrawable = resultPhotoView.getDrawable();
        }
        watermarkSwitch.setVisibility(View.VISIBLE);
        watermarkSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watermarkSwitch.isChecked()) {
                    // When the switch reads checked, an unlocked user has it unchecked,
                    // watermarkEnabled turned off and the image reloaded from the URI; other users
                    // are sent to the subscription screen.
                    if (CacheManager.getInstance().hasAnyUnlock()) {
                        watermarkSwitch.setChecked(false);
                        watermarkEnabled = false;
                        Glide.with(CommitReplacementActivity.this)
                                .load(uri)
                                .placeholder(lastDrawable)
                                .into(resultPhotoView);
                    } else {
                        NewSubscribeActivity.start(CommitReplacementActivity.this, "normal_subscription");
                    }
                } else {
                    // When the switch reads unchecked, it is checked again, watermarkEnabled is
                    // turned on and the saved drawable is restored.
                    watermarkSwitch.setChecked(true);
                    watermarkEnabled = true;
                    if (lastDrawable != null) {
                        resultPhotoView.setImageDrawable(lastDrawable);
                    }
                }
            }
        });
    
    }

    public void shareResult(Uri uri) {
        // Shares outputFile, the file from the last save, with a localized message.
        ShareUtil.shareFile(this, outputFile, getResources().getString(R.string.new_toast_fxsb));
    }

    public final void openSubscribe() {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    private void onSubscribeRequested() {
        openSubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    
    }
}
