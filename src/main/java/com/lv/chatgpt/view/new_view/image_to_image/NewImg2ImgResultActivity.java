/*
 * Runs an image-to-image generation screen. It reads the source image and generation settings from
 * the intent, uploads them as a multipart request, and shows a simulated percentage while waiting.
 * A background Timer ticks every 300 ms and posts progress to the UI thread. Once the percentage
 * caps at 99 it calls retryIfStale, which calls finishGeneration after the response has arrived or
 * after a 60-second timeout. The response fills the shared history list that backs the thumbnail
 * strip and sets resultImageUrl. While requestSent is true, back, retry and style change only show
 * a toast.
 */
package com.lv.chatgpt.view.new_view.image_to_image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.network.ApiService;
import app.support.LogUtil;
import app.support.TodayUtil;

import chat.network.RetrofitClient;

import app.gen.StyleOptions;

import app.analytics.AnalyticsTracker;
import app.analytics.ActionTracker;

import app.adapter.HisImgAdapter;

import app.dialog.LoadingDialog2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewImg2ImgResultActivity extends BaseActivity
        implements View.OnClickListener {

    public final String logTag = getClass().getSimpleName();

    /**
     * Initial timer and task are never scheduled; startProgressTimer cancels both and installs
     * fresh ones before scheduling.
     */
    public Timer progressTimer = new Timer();
    public TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            updateProgressTick();
        }
    };

    public ImageView retryButton;
    public TextView shareButton, progressText, titleText, chooseStyleButton, styleNameText;
    public ImageView closeHintButton;
    public TextView subscribeText;
    public TextView askCountText;

    public RecyclerView historyRecycler;
    public PhotoView resultImageView;
    public ImageView backButton;
    public ConstraintLayout askCountLayout;
    public ConstraintLayout contentLayout;
    public EnterSwitch subscriptionSwitch;
    public LinearLayout resultContainer;
    public LottieAnimationView loadingAnimation;

    public ImageToImageBean imageStyleBean;

    public boolean isVip = true;
    public boolean requestFinished = true;
    /**
     * Set by startRequest and cleared by the response callbacks and finishGeneration; retryIfStale
     * keeps waiting while it is true.
     */
    public boolean requestSent = false;
    public boolean isErrorRetried = false;
    /**
     * Set by the first retryIfStale call after the cap, or by finishGeneration's early return;
     * finishGeneration resets it.
     */
    public boolean progressCompleted = false;
    /**
     * Required extra; it is also the key under which generated URLs are persisted and the path of
     * every history entry.
     */
    public String originalImagePath = "";
    public long styleId = -1L;
    public float redrawValue = 0.5f;
    public int originalWidth = -1;
    public int originalHeight = -1;
    /**
     * URL of the selected result. It is set from the selected history entry, replaced by a
     * placeholder on timeout, and passed to finishGeneration and to sharing.
     */
    public String resultImageUrl = "";

    public long pageStartTime = 0;
    public long pageDuration = 0;

    public LoadingDialog2 loadingDialog;

    public boolean isShowOriginal = false;

    /**
     * Used both as the Timer period and as the divisor that turns elapsed time into ticks, so each
     * scheduled run advances one tick.
     */
    private static final long PROGRESS_INTERVAL_MS = 300L;

    /**
     * Reference point for both the progress percentage and the timeout; startRequest sets it
     * before the timer starts.
     */
    public long startTime = 0;

    /**
     * Only compared inside retryIfStale. That method is only invoked from a capped tick, so the
     * check runs only after the progress cap (about 30 s) has been reached.
     */
    private static final long TIMEOUT_MS = 60000;

    /**
     * When the loading dialog is cancelled, the subscription screen opens.
     */
    public LoadingDialog2.CancelListener callback = this::openSubscription;

    /**
     * Extension of the displayed result; showResultImage sets it to ".jpg" for placeholders and to
     * the URL's suffix otherwise.
     */
    public String imageExtType = ".png";

    /**
     * Once a response or failure is handled, index 0 holds the source-image entry and generated or
     * placeholder entries follow. The adapter receives this same list instance.
     */
    public List<HisImgOr> history = new ArrayList<>();
    public HisImgAdapter historyAdapter;

    public Uri picSave = null;
    public File imageFile = null;
    /**
     * Numerator of the per-tick progress step; divided by maxProgress in updateProgressTick.
     */
    private static final int progressTargetStep = 30;

    public ImageView firstAnimImage;
    public ImageView secondAnimImage;
    public ObjectAnimator firstAnimator;
    public ObjectAnimator secondAnimator;
    /**
     * Must be set before the animators are cancelled, because ObjectAnimator.cancel also invokes
     * onAnimationEnd, which would otherwise restart the other animator.
     */
    public boolean animationsCancelled = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_img2_img_result_new;
    }

    public final void startLoadingAnimation() {
        loadingAnimation.playAnimation();
    }

    /**
     * Relies on loadingAnimation and resultImageView already being bound by initData. Extras are
     * read before startRequest because the request body is built from them. The dialog's cancel
     * listener is installed only if none is set.
     */
    @Override
    public void initView() {
        super.initView();
        startLoadingAnimation();
        readIntentExtras();
        loadingDialog = LoadingDialog2.create(this);
        if (loadingDialog.getCancelListener() == null) {
            loadingDialog.setCancelListener(callback);
        }
        startRequest();

        setupFirstAnimation();

        shareButton.setOnClickListener(this::onShareClick);
    }

    private static final long SCROLL_DURATION = 4000;

    /**
     * Builds two 4-second linear animators once the result view has a measured height. Their end
     * listeners chain them, so the two background images alternate until animationsCancelled is
     * set.
     */
    public final void setupFirstAnimation() {
        resultImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The global-layout listener is never removed and fires on every layout pass; this
                // flag ensures the animators are created and started only once.
                if (!layoutComplete) {
                    layoutComplete = true;
                    float startY = 0;
                    // Moves the image 60 px past the view's height. For a 1080 px view, the first
                    // image travels from 0 to 1140 and the second from 1140 back to 0, each over
                    // 4000 ms.
                    float endY = resultImageView.getHeight() + 60;
                    // 第一张图片向下滚动
                    firstAnimator = ObjectAnimator.ofFloat(firstAnimImage, "translationY", startY, endY);
                    firstAnimator.setDuration(SCROLL_DURATION);
                    firstAnimator.setInterpolator(new LinearInterpolator());

                    // 第二张图片滚动回原位置
                    secondAnimator = ObjectAnimator.ofFloat(secondAnimImage, "translationY", endY, 0);
                    secondAnimator.setDuration(SCROLL_DURATION);
                    secondAnimator.setInterpolator(new LinearInterpolator());

                    // 添加动画监听器，确保交替执行
                    firstAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // 第一张图片动画结束后，启动第二张图片动画
                            if (!animationsCancelled) {
                                firstAnimImage.setVisibility(View.GONE);
                                secondAnimImage.setVisibility(View.VISIBLE);
                                secondAnimator.start();
                            }
                        }
                    });

                    secondAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!animationsCancelled) {
                                firstAnimImage.setVisibility(View.VISIBLE);
                                secondAnimImage.setVisibility(View.GONE);
                                firstAnimator.start();
                            }
                        }
                    });

                    // 开始第一张图片动画
                    firstAnimator.start();
                }
            }
        });
    }

    public boolean layoutComplete = false;

    @Override
    public void initData() {
        super.initData();
        pageStartTime = System.currentTimeMillis();
        titleText = findViewById(R.id.title_txt);
        loadingAnimation = findViewById(R.id.int_loading_animation);

        contentLayout = findViewById(R.id.content_layout);
        // Pushes the content below the status bar by adding a top margin equal to its height.
        BarUtils.addMarginTopEqualStatusBarHeight(contentLayout);

        progressText = findViewById(R.id.txt_in_progress);
        styleNameText = findViewById(R.id.style_name_txt);
        resultContainer = findViewById(R.id.ll_bottom_result);
        backButton = findViewById(R.id.int_btn_back);
        retryButton = findViewById(R.id.iv_retry_btn);
        resultImageView = findViewById(R.id.iv_result_img);
        subscriptionSwitch = findViewById(R.id.switch1);
        chooseStyleButton = findViewById(R.id.txt_choose_style);
        shareButton = findViewById(R.id.share_txt);
        askCountLayout = findViewById(R.id.ask_count_layout);
        // Stays hidden until showResultImage reveals the remaining quota for users without an
        // unlock.
        askCountLayout.setVisibility(View.GONE);
        askCountText = findViewById(R.id.txt_ask_count);
        subscribeText = findViewById(R.id.txt_subscribe);
        closeHintButton = findViewById(R.id.ct_close_hint_layout);
        firstAnimImage = findViewById(R.id.iv_bg_layout_first_anim_result);
        secondAnimImage = findViewById(R.id.iv_bg_layout_second_anim_result);

        historyRecycler = findViewById(R.id.rv_history);
        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(RecyclerView.HORIZONTAL);
        historyRecycler.setLayoutManager(lm1);
        historyAdapter = new HisImgAdapter();
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setItems(history);

        backButton.setOnClickListener(this);
        closeHintButton.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
        chooseStyleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        retryButton.setOnClickListener(this::onRetryClick);

        historyAdapter.setListener(new HisImgAdapter.OnHisImgClickListener() {
            @Override
            public void onItemClick(HisImgOr hisImgOr, int position) {
                // Position 0 is the source-image entry, so its original path is shown and share
                // and style change are disabled. Any other position shows its generated path with
                // both buttons enabled.
                if (hisImgOr != null) {
                    isShowOriginal = position == 0;
                    if (isShowOriginal) {
                        resultImageUrl = hisImgOr.hisImgOrPath;
                    } else {
                        resultImageUrl = hisImgOr.hisImgCompPath;
                    }
                    historyAdapter.setSelectedPosition(position);
                    historyAdapter.notifyDataSetChanged();
                    // Forces a square box the width of the app screen (for example 1080×1080);
                    // fitCenter then scales the image inside it.
                    ViewGroup.LayoutParams layoutParams = resultImageView.getLayoutParams();
                    layoutParams.width = ScreenUtils.getAppScreenWidth();
                    layoutParams.height = ScreenUtils.getAppScreenWidth();
                    resultImageView.setLayoutParams(layoutParams);
                    com.bumptech.glide.Glide.with(NewImg2ImgResultActivity.this)
                            .load(resultImageUrl)
                            .fitCenter()
                            .into(resultImageView);
                    if (chooseStyleButton != null) {
                        chooseStyleButton.setEnabled(!isShowOriginal);
                    }
                    if (shareButton != null) {
                        shareButton.setEnabled(!isShowOriginal);
                    }
                }
            }

            @Override
            public void onLockedClick(HisImgOr hisImgOr, int position) {
                // Locked thumbnails open the subscription screen instead of being displayed.
                NewSubscribeActivity.start(NewImg2ImgResultActivity.this, "normal_subscription");
            }
        });
    }

    /**
     * Called only from showResultImage, so the switch does nothing until a result has been shown.
     */
    public final void bindSwitchListener() {

        subscriptionSwitch.setOnClickListener(this::onSwitchClick);
    }

    /**
     * Blocked while a request is in flight; otherwise it returns to the input screen and finishes
     * this activity.
     */
    private void onRetryClick(View view) {
        if (requestSent) {
            ToastUtils.showShort(R.string.tips_img_generating);
            return;
        }
        Intent intent = new Intent(NewImg2ImgResultActivity.this, NewImg2ImgActivity.class);
        startActivity(intent);
        finish();
    }

    private void onShareClick(View view) {
        ShareOrSaveActivity.start(this, imageStyleBean, resultImageUrl);
    }

    /**
     * When the switch reports checked, users with any unlock get it turned off and isVip cleared;
     * others are sent to subscribe with the switch unchanged. An unchecked switch is turned back
     * on with isVip set.
     */
    private void onSwitchClick(View view) {
        if (subscriptionSwitch.isChecked()) {
            if (CacheManager.getInstance().hasAnyUnlock()) {
                subscriptionSwitch.setChecked(false);
                isVip = false;
            } else {
                NewSubscribeActivity.start(this, "normal_subscription");
            }
        } else {
            subscriptionSwitch.setChecked(true);
            isVip = true;
        }
    }

    public final long animationDuration = 4000L;

    /**
     * Cancels any previous timer first, so that two tasks never tick at once; a cancelled Timer
     * cannot be rescheduled. A zero delay makes the first tick run immediately and show 0%.
     */
    public final void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                updateProgressTick();
            }
        };
        progressTimer.schedule(progressTask, 0, PROGRESS_INTERVAL_MS);
    }

    /**
     * Called by DrawableTarget once the result drawable is set, and by handleRequestFailure. All
     * the stopping steps run only when loadingAnimation is bound.
     */
    public final void hideLoadingViews() {

        progressText.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
            // 标记动画已取消，防止回调继续执行
            animationsCancelled = true;
            firstAnimator.cancel();
            secondAnimator.cancel();
            firstAnimImage.setVisibility(View.GONE);
            secondAnimImage.setVisibility(View.GONE);
        }
    }

    /**
     * Nulls both references so repeated calls, such as from finishGeneration after a failure, do
     * nothing.
     */
    public final void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * requestSent is raised before the request is sent so navigation taps are refused from the
     * start. picSave is cleared for the new run.
     */
    public final void startRequest() {
        picSave = null;
        requestSent = true;
        requestFinished = true;
        startTime = System.currentTimeMillis();
        startProgressTimer();
        requestImageToImage();
    }

    /**
     * Divisor of progressTargetStep; the integer quotient 30 / 30 gives a step of 1 percent per
     * tick.
     */
    public int maxProgress = 30;

    /**
     * Runs on the Timer thread and derives progress from wall-clock time, not from tick count, so
     * late runs do not lag. UI work is posted to the main thread.
     */
    public final void updateProgressTick() {
        int localMaxProgress = progressTargetStep / maxProgress;
        // 过去的时间
        long elapsed = System.currentTimeMillis() - startTime;
        // For example, 4500 ms elapsed gives tick 15, which is 15%.
        int tick = (int) (elapsed / PROGRESS_INTERVAL_MS);
        int progress = tick * localMaxProgress;

        // At 30000 ms elapsed, tick 100 is clamped to 99 and retryIfStale is posted. This repeats
        // every 300 ms until finishGeneration cancels the timer.
        if (progress >= 100) {
            progress = 99;
            ThreadUtils.runOnUiThread(this::retryIfStale);
        }

        int cur = progress;
        runOnUiThread(() -> updateProgress(cur));
    }

    /**
     * Updates the dialog text only while it is showing; the inline label is always updated.
     */
    private void updateProgress(int progress) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(
                    getString(R.string.loading_please_wait)
                            + "\n"
                            + progress
                            + "%"
            );
        }
        progressText.setText(getString(R.string.label_progress)
                + progress + "%");
    }

    /**
     * Called repeatedly after progress hits the cap. The first call only sets progressCompleted;
     * if no request is in flight it finishes with the current URL. Later calls finish with the
     * current URL once the request has answered; a call made 60 seconds after startTime while the
     * request is still in flight substitutes a random placeholder image and finishes.
     */
    public final void retryIfStale() {
        if (!progressCompleted) {
            progressCompleted = true;
            // requestSent is false only after a response callback has run, so resultImageUrl
            // already holds the selected result at this point.
            if (!requestSent) {
                finishGeneration(resultImageUrl);
            } else if (System.currentTimeMillis() - startTime >= TIMEOUT_MS) {
                resultImageUrl = randomErrorImageUrl();
                finishGeneration(resultImageUrl);
            }
        } else if (!requestSent) {
            finishGeneration(resultImageUrl);
        } else if (System.currentTimeMillis() - startTime >= TIMEOUT_MS) {
            resultImageUrl = randomErrorImageUrl();
            finishGeneration(resultImageUrl);
        }
    }

    /**
     * Sent as batchCount and reported to both analytics trackers before the upload.
     */
    private static final int TO_IMG_GEN_COUNT = 2;

    public final void requestImageToImage() {
        ActionTracker.track(this, EventNames.graphGenerationGraphNumber, ParamKeys.graphGenerationGraphNumberKey, String.valueOf(TO_IMG_GEN_COUNT));

        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.graphGenerationGraphNumberKey, String.valueOf(TO_IMG_GEN_COUNT));
        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphNumber, bundle);

        try {
            Map<String, RequestBody> params = new HashMap<>();
            // Each scalar field is sent as a text/plain part; width and height are the scaled
            // source dimensions from the intent.
            params.put("styleId", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(styleId)));
            params.put("batchCount", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(TO_IMG_GEN_COUNT)));
            params.put("width", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(originalWidth)));
            params.put("height", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(originalHeight)));
            params.put("denoisingStrength", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(redrawValue)));
            File file = new File(originalImagePath);
            // A missing source file is reported as a failure without any network call.
            // finishGeneration then cancels the timer and clears requestSent.
            if (!file.exists()) {
                finishGeneration("");
                return;
            }
            RequestBody imgRequestBody = RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), file);
            // The quote characters embedded in the key put a filename attribute into the part's
            // disposition header alongside the field name "file".
            String fileKey = "file\"; filename=\"" + file.getName();
            params.put(fileKey, imgRequestBody);

            RetrofitClient.getInstance().createService(ApiService.class)
                    .uploadControlNet(params)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Cleared first so the next capped tick finishes with resultImageUrl
                            // and navigation is allowed again.
                            requestSent = false;
                            JsonObject body = response.body();
                            // Persisted map from source path to result URL, stored as JSON under
                            // "result_img_uri_map" and defaulting to an empty object.
                            String oldStoreMapStr = SPUtils.getInstance().getString("result_img_uri_map", "{}");
                            Type type = new TypeToken<HashMap<String, String>>() {
                            }.getType();
                            HashMap<String, String> oldStoreMap = GsonUtils.fromJson(oldStoreMapStr, type);
                            if (body != null) {
                                JsonElement urlList = body.get("imgUrlList");
                                JsonArray results = urlList != null && urlList.isJsonArray() ? urlList.getAsJsonArray() : null;
                                if (results != null && !results.isEmpty()) {
                                    List<HisImgOr> his = new ArrayList<>();
                                    for (int i = 0; i < results.size(); i++) {
                                        JsonElement result = results.get(i);
                                        if (result != null) {
                                            // The third argument is true for every result after
                                            // the first.
                                            HisImgOr hisImgOr = new HisImgOr(originalImagePath, result.getAsString(), i != 0);
                                            his.add(hisImgOr);
                                            // Every put uses the same key, so later results
                                            // overwrite earlier ones. With two results, the map
                                            // keeps results[1] for users with an unlock and
                                            // results[0] otherwise.
                                            if (i == 0 || CacheManager.getInstance().hasAnyUnlock()) {
                                                oldStoreMap.put(originalImagePath, result.getAsString());
                                            }
                                        }
                                    }
                                    SPUtils.getInstance().put("result_img_uri_map", new Gson().toJson(oldStoreMap));
                                    if (!his.isEmpty()) {
                                        history.clear();
                                        history.addAll(his);
                                        // The source entry is inserted at index 0 after the
                                        // results, so index 1 is the first generated image and
                                        // becomes the selection.
                                        history.add(0, new HisImgOr(originalImagePath, "", false));
                                        if (historyAdapter != null) {
                                            historyAdapter.setSelectedPosition(1);
                                            resultImageUrl = history.get(1).hisImgCompPath;
                                            historyAdapter.setItems(history);
                                        }
                                        // Returns without finishing; retryIfStale finishes once
                                        // progress caps at 99, about 30 s after startTime.
                                        return;
                                    }
                                }
                            }
                            // Reached when the body, the imgUrlList field or its contents are
                            // missing or empty.
                            ToastUtils.showShort(R.string.tips_back_empty);
                            handleRequestFailure();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            requestSent = false;
                            handleRequestFailure();
                        }
                    });
        } catch (Exception e) {
            requestSent = false;
            finishGeneration("");
        }
    }

    /**
     * Appends a source entry and a random placeholder, selects the placeholder, then finishes with
     * an empty path so the result is logged as a failure and the timer stops.
     */
    public final void handleRequestFailure() {
        hideLoadingViews();
        resultContainer.setVisibility(View.VISIBLE);
        history.add(new HisImgOr(originalImagePath, "", false));
        history.add(new HisImgOr(originalImagePath, randomErrorImageUrl(), false));
        if (historyAdapter != null) {
            historyAdapter.setSelectedPosition(1);
            resultImageUrl = history.get(1).hisImgCompPath;
            historyAdapter.setItems(history);
        }
        finishGeneration("");
    }

    /**
     * Picks an index from 0 to length−2 of StyleOptions.resourcePaths and prefixes the placeholder
     * host; with 10 paths, idx ranges over 0–8. finishGeneration treats that host prefix as
     * failure, and showResultImage treats it as ".jpg".
     */
    public final String randomErrorImageUrl() {
        Random random = new Random();
        int idx = random.nextInt(StyleOptions.getInstance().resourcePaths.length - 1);
        String errorImgUrl;
        if (idx <= StyleOptions.getInstance().resourcePaths.length) {
            errorImgUrl = "https://gallery-cdn.example/" + StyleOptions.getInstance().resourcePaths[idx];
        } else {
            errorImgUrl = "https://gallery-cdn.example/full_jpg/4b5cecc9-6303-4fb4-8dea-955a299270a8";
        }
        LogUtil.log(logTag, "errorImgUrl ===> " + resultImageUrl);
        return errorImgUrl;
    }

    /**
     * Any missing required extra (empty path, or style id, width or height equal to -1) ends the
     * activity with a toast.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        originalImagePath = intent.getStringExtra("OR_SCALE_IMG_PATH");
        styleId = intent.getLongExtra("TO_IMG_STYLE_ID", -1);
        redrawValue = intent.getFloatExtra("REDRAW_VALUE", .5f);
        originalWidth = intent.getIntExtra("OR_SCALE_IMG_WIDTH", -1);
        originalHeight = intent.getIntExtra("OR_SCALE_IMG_HEIGHT", -1);
        imageStyleBean = intent.getParcelableExtra("IMG_SHOW_STYLE");

        if ((originalImagePath == null || originalImagePath.isEmpty()) || styleId == -1 || originalWidth == -1 || originalHeight == -1) {
            ToastUtils.showShort(R.string.error_param_a);
            finish();
            return;
        }
        // 此值不能大于重绘最大值
        float REDRAW_VALUE_MAX = ConfigUtil.getInstance().getFloat("AI_ART_IMG_TO_IMG_REDRAW_MAX", .6f);
        if (redrawValue > REDRAW_VALUE_MAX) {
            redrawValue = REDRAW_VALUE_MAX;
        }
        // Previews the source image in a square box while generation runs.
        if (resultImageView != null) {
            ViewGroup.LayoutParams layoutParams = resultImageView.getLayoutParams();
            layoutParams.width = ScreenUtils.getAppScreenWidth();
            layoutParams.height = ScreenUtils.getAppScreenWidth();
            resultImageView.setLayoutParams(layoutParams);
            com.bumptech.glide.Glide.with(NewImg2ImgResultActivity.this)
                    .load(originalImagePath)
                    .fitCenter()
                    .into(resultImageView);
        }
    }

    /**
     * Logs success or failure, stops the timer, shows 99% in the dialog, resets the request flags
     * and posts the display of imagePath to the UI thread.
     */
    public final void finishGeneration(String imagePath) {
        // An empty path or a placeholder URL counts as failure; any other path counts as success.
        boolean isError = imagePath.isEmpty() || imagePath.contains("https://gallery-cdn.example/");
        String status = isError ? "图生图生成失败" : "图生图生成成功";
        LogUtil.log("生图结果图片", imagePath);

        ActionTracker.track(this, EventNames.graphGenerationGraphResult, ParamKeys.graphGenerationGraphStatusKey, status);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.graphGenerationGraphStatusKey, status);
        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphResult, bundle);

        // When isErrorRetried is set and this is the first finish, completion is only marked and
        // the method returns with the timer still running.
        if (isErrorRetried && !progressCompleted) {
            progressCompleted = true;
            return;
        }
        cancelProgressTimer();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(
                    getString(R.string.loading_please_wait)
                            + "\n"
                            + 99
                            + "%"
            );
        }

        // Resetting the flags lets back, retry and style change work again, and keeps later capped
        // ticks from finishing twice before a new request.
        isErrorRetried = false;
        progressCompleted = false;
        requestSent = false;
        requestFinished = true;
        runOnUiThread(() -> showResultImage(imagePath));
    }

    private void showResultImage(String imagePath) {
        if (resultImageView != null) {
            resultImageView.setVisibility(View.VISIBLE);
        }

        // Measured from page start, so it includes the time spent setting up the view.
        pageDuration = System.currentTimeMillis() - pageStartTime;

        ActionTracker.track(this, EventNames.graphGenerationGraphTime, ParamKeys.graphGenerationGraphTimeKey, TodayUtil.formatDuration(pageDuration));

        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.graphGenerationGraphTimeKey, TodayUtil.formatDuration(pageDuration));
        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphTime, bundle);

        // Each finished generation uses one question from the quota of users without an unlock.
        // The remaining count is then read back from the "ask_questions_count" preference.
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            CacheManager.getInstance().decrementAskQuota();

            int newCount = SPUtils.getInstance().getInt("ask_questions_count", 0);

            if (askCountLayout != null) {
                askCountLayout.setVisibility(View.VISIBLE);
                askCountText.setText(String.valueOf(newCount));
            }
        }

        // When history is empty, only the hint dialog is shown and the result container and switch
        // stay inactive.
        if (showEmptyHint()) return;

        resultContainer.setVisibility(View.VISIBLE);

        if (getIntent().getStringExtra("style_name") != null) {
            styleNameText.setText(getIntent().getStringExtra("style_name"));
        }

        bindSwitchListener();

        if (resultImageView != null && ActivityUtils.isActivityAlive(this)) {

            // For example, "…/out/img.webp" gives ".webp"; an empty path keeps the previous
            // extension.
            if (imagePath.contains("https://gallery-cdn.example/")) {
                imageExtType = ".jpg";
            } else {
                if (!imagePath.isEmpty()) {
                    imageExtType = imagePath.substring(imagePath.lastIndexOf("."));
                }
            }

            Uri imgUri = Uri.parse(imagePath);
            // DrawableTarget sets the drawable and stops the loading views; if the load fails,
            // Glide's error request loads the source image instead.
            com.bumptech.glide.Glide.with(this)
                    .load(imgUri)
                    .error(originalImagePath)
                    .fitCenter()
                    .into(new DrawableTarget(this, resultImageView));

            runOnUiThread(this::dismissLoadingDialogLater);
        }
    }

    private void dismissLoadingDialogLater() {
        if (loadingDialog != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Returns true only for an empty history. It then shows the empty icon with resultImageUrl as
     * the text (or the empty-result hint when that is blank) and dismisses it after 2000 ms.
     */
    public final boolean showEmptyHint() {
        if ((history == null || history.isEmpty())) {
            if (loadingDialog != null) {
                if (TextUtils.isEmpty(resultImageUrl)) {
                    resultImageUrl = getString(R.string.tips_back_empty);
                }

                loadingDialog.showImageDismissible(
                        R.drawable.ic_hint_empty,
                        resultImageUrl,
                        false,
                        false
                );
                if (ActivityUtils.isActivityAlive(this)) {
                    loadingDialog.show();
                }

                ThreadUtils.runOnUiThreadDelayed(this::dismissLoadingDialog, 2000);
            }
            return true;
        }
        return false;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog.dismissLoading();
        }
    }

    public final void openSubscription() {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    /**
     * Refreshes unlock-dependent views, since returning from the subscription screen may have
     * granted an unlock.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshVipViews();

        if (loadingAnimation != null) {
            loadingAnimation.resumeAnimation();
        }
    }

    /**
     * Hides the quota row only if it is currently visible and an unlock exists. On unlock it
     * rebinds the thumbnails so locked entries can redraw.
     */
    public final void refreshVipViews() {
        if (ActivityUtils.isActivityAlive(this)) {
            if (askCountLayout != null && askCountLayout.getVisibility() == View.VISIBLE) {
                askCountLayout.setVisibility(CacheManager.getInstance().hasAnyUnlock() ? View.GONE : View.VISIBLE);
            }
            if (CacheManager.getInstance().hasAnyUnlock()) {
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Back and style change are refused while requestSent is true; choosing a style passes the
     * current style bean to the picker and closes this screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.int_btn_back) {
            if (requestSent) {
                ToastUtils.showShort(R.string.tips_img_generating);
            } else {
                finish();
            }
        } else if (id == R.id.ct_close_hint_layout) {
            if (askCountLayout != null) {
                askCountLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.txt_subscribe) {
            openSubscription();
        } else if (id == R.id.txt_choose_style) {
            if (requestSent) {
                ToastUtils.showShort(R.string.tips_img_generating);
                return;
            }
            Intent intent = new Intent(NewImg2ImgResultActivity.this, NewImg2ImgChooseActivity.class);
            intent.putExtra("IMG_SHOW_STYLE", imageStyleBean);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same rule as the on-screen back button.
        if (requestSent) {
            ToastUtils.showShort(R.string.tips_img_generating);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sets animationsCancelled before cancelling, so that the end listeners fired by cancel do not
     * restart the other animator.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
        animationsCancelled = true;
        if (firstAnimator != null) {
            firstAnimator.cancel();
        }
        if (secondAnimator != null) {
            secondAnimator.cancel();
        }
    }

    /**
     * Pauses only the Lottie animation; onResume resumes it, while the Timer keeps ticking in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingAnimation != null) {
            loadingAnimation.pauseAnimation();
        }
    }
}
