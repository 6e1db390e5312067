/*
 * Shows the result of an image-to-image generation. It reads the source image and settings from
 * the launching Intent, uploads them as one multipart request, and presents the returned images in
 * a horizontal history strip above a zoomable preview. A Timer ticking every 300 ms drives a
 * percentage in the loading dialog; once that reaches 100% it polls checkTimeout, which finishes
 * with the received result or, after 60 s, substitutes a random fallback image. finishGeneration
 * stops the timer and passes the URL to showResult on the UI thread, which logs timing, charges
 * quota for users without an unlock and loads the image. The save button writes the current
 * preview to a file, adding a watermark for users without an unlock, and registers the file with
 * MediaStore.
 */
package com.lv.chatgpt.view;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.HisImgOr;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.LightningAnim;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import app.adapter.HisImgAdapter;

import app.support.BitmapUtils;
import app.support.LogUtil;
import app.support.ShareUtil;
import app.support.TodayUtil;
import app.support.IdGenerator;

import app.gen.StoragePaths;
import app.gen.StyleOptions;

import app.net.ApiClient;
import app.network.ApiService;

import app.dialog.LoadingDialog2;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;

import java.io.File;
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

public class Img2ImgResultActivity extends BaseActivity implements View.OnClickListener {
    public final String tag = this.getClass().getSimpleName();
    public ImageView backButton; // 返回按钮
    public PhotoView photoView; // 图片
    public EnterSwitch switchView; // 开关
    public boolean switchOn = true; // 开关是否开启
    public LightningAnim loadingAnim; // 加载动画
    public TextView saveButton; // 保存按钮
    public ConstraintLayout questionCountLayout; // 问题次数布局
    public TextView questionCountText; // 问题次数文本
    public TextView subscribeText; // 订阅文本
    public ImageView closeButton; // 关闭按钮
    public RecyclerView historyRecycler; // 历史记录
    public HisImgAdapter historyAdapter; // 历史记录适配器
    public LoadingDialog2 loadingDialog14; // 加载对话框
    /**
     * Runs when the loading dialog is cancelled and sends the user to the subscription page.
     */
    public LoadingDialog2.CancelListener dismissListener = this::onSubscribeDismiss; // 取消对话框监听器
    public List<HisImgOr> historyList = new ArrayList<>(); // 历史记录列表
    /**
     * True from startGeneration until the upload callback or an exception clears it; it blocks the
     * back button and tells checkTimeout whether a response has arrived.
     */
    public boolean generating = false; // 是否正在生成
    public boolean idle = true; // 是否空闲
    /**
     * Read only by finishGeneration: while this is set and no timeout check has begun, a finish
     * call just sets checkStarted and returns.
     */
    public boolean pendingRetry = false; // 是否正在重试
    /**
     * Set by checkTimeout and by that finishGeneration branch, and cleared when finishGeneration
     * completes.
     */
    public boolean checkStarted = false; // 是否开始检查
    /**
     * Set in initData; showResult measures the total wait from here, not from the request.
     */
    public long startTime = 0L; // 开始时间
    public long costTime = 0L; // 消耗时间
    /**
     * Chosen in showResult from the result URL and reused for the saved file's name, its
     * compression format and its MIME type.
     */
    public String fileExtension = ".png"; // 文件后缀
    public Uri savedUri = null; // 保存的Uri
    public File cacheFile = null; // 缓存文件
    /**
     * Divisor in tickProgress: 30 / 30 gives one percent per 300 ms tick.
     */
    public int progressSteps = 30; // 进度步骤
    /**
     * Both the progress percentage and the 60 s timeout are measured from this.
     */
    public long requestStartTime = 0L; // 请求开始时间
    /**
     * startProgressTimer cancels these initial instances before it schedules new ones, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    public Timer progressTimer = new Timer(); // 进度计时器
    public TimerTask progressTask = new TimerTask() { // 进度任务
        @Override
        public void run() {
            Img2ImgResultActivity.this.tickProgress();
        }
    };
    public String imagePath = ""; // 图片路径
    public int styleId = -1; // 风格id
    public float redrawValue = 0.5f; // 重绘值
    public int imageWidth = -1; // 图片宽度
    public int imageHeight = -1; // 图片高度
    /**
     * URL that is shown and saved: the first generated image after a response, the tapped item's
     * path after a selection, or a fallback URL after a timeout.
     */
    public String resultUrl = ""; // 结果Url
    /**
     * True while the first history entry, the source image, is selected; the save button is
     * disabled then.
     */
    public boolean originalSelected = false; // 原始图片是否选中

    @Override
    public int getLayoutId() {
        return 2131623981;
    }

    /**
     * Runs 2 s after handleEmptyHistory, so it checks again that the dialog exists and the
     * activity is still alive.
     */
    private void dismissDialogAfterDelay() {
        if (this.loadingDialog14 != null && ActivityUtils.isActivityAlive(this)) {
            this.loadingDialog14.dismissLoading();
        }
    }

    private void dismissDialogOnUi() {
        if (this.loadingDialog14 != null && ActivityUtils.isActivityAlive(this)) {
            this.loadingDialog14.dismissLoading();
        }
    }

    /**
     * Final UI step of a generation, run on the UI thread from finishGeneration: it swaps the
     * animation for the preview, records elapsed time and charges quota. It then either shows an
     * empty-history notice or loads url into the preview.
     */
    private void showResult(String url) {
        if (this.loadingAnim != null) {
            this.loadingAnim.setVisibility(View.GONE);
        }
        if (this.photoView != null) {
            this.photoView.setVisibility(View.VISIBLE);
        }
        // startTime comes from initData, so this covers the whole visit up to the result.
        this.costTime = System.currentTimeMillis() - this.startTime;
        ActionTracker.onEvent(this, EventNames.graphGenerationGraphTime, ParamKeys.graphGenerationGraphTimeKey, TodayUtil.formatDuration(this.costTime));
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.graphGenerationGraphTimeKey, TodayUtil.formatDuration(this.costTime));
        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphTime, bundle);
        // Users without any unlock spend one ask per result; the remaining count is then read back
        // from SPUtils and shown.
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            CacheManager.getInstance().decrementAskQuota();
            int questionCount = SPUtils.getInstance().getInt("ask_questions_count", 0);
            if (this.questionCountLayout != null) {
                this.questionCountLayout.setVisibility(View.VISIBLE);
                this.questionCountText.setText(String.valueOf(questionCount));
            }
        }
        // With no history entries nothing can be selected, so the notice dialog is shown and the
        // image load is skipped.
        if (this.handleEmptyHistory()) {
            return;
        }
        if (this.historyRecycler != null) {
            this.historyRecycler.setVisibility(View.VISIBLE);
        }
        if (this.photoView != null && ActivityUtils.isActivityAlive(this)) {
            // 去Glide加载图片
            if (url.contains("https://lexica-serve-encoded-images2.sharif.workers.dev/")) {
                this.fileExtension = ".jpg";
            } else {
                this.fileExtension = url.substring(url.lastIndexOf("."));
            }
            // error() falls back to the local source image; ImageTarget writes the drawable
            // straight into photoView, where saveImageAsync later reads it.
            Glide.with(this)
                    .load(Uri.parse(url))
                    .error(this.imagePath)
                    .fitCenter()
                    .into(new ImageTarget(this, this.photoView));

            // 取消对话框
            this.runOnUiThread(this::dismissDialogOnUi);
        }
    }

    /**
     * Shares the saved file through ShareUtil with a string resource as its text; saveToGallery
     * calls it only when its flag is true.
     */
    public void showSavedToast(Uri savedUri, File file) {
        ShareUtil.shareFile(this, file, this.getResources().getString(2131952715));
    }

    /**
     * Runs 2 s after saveToGallery, so it checks again that the activity is alive and the dialog
     * exists.
     */
    private void dismissSaveDialog() {
        if (ActivityUtils.isActivityAlive(this) && loadingDialog14 != null) {
            loadingDialog14.dismissLoading();
        }
    }

    /**
     * Runs 2 s after onPermissionDenied and uses the same guards before dismissing.
     */
    private void dismissDelayedDialog() {
        if (this.loadingDialog14 != null && ActivityUtils.isActivityAlive(this)) {
            this.loadingDialog14.dismissLoading();
        }
    }

    /**
     * Called on the UI thread from tickProgress and skipped once the dialog is gone; progress 42
     * shows the resource text, a newline and "42%".
     */
    private void updateProgressText(int progress) {
        if (this.loadingDialog14 == null || !this.loadingDialog14.isShowing()) {
            return;
        }
        this.loadingDialog14.setMessage(this.getString(2131952393) + "\n" + progress + "%");
    }

    /**
     * Unchecking is always allowed. Checking is allowed only with an unlock; otherwise the
     * subscription page opens and the switch is left as it is.
     */
    private void onSwitchClick(View view) {
        if (this.switchView.isChecked()) {
            if (CacheManager.getInstance().hasAnyUnlock().booleanValue()) {
                this.switchView.setChecked(false);
                this.switchOn = false;
            } else {
                this.openSubscribePage();
            }
        } else {
            this.switchView.setChecked(true);
            this.switchOn = true;
        }
    }

    private void onSubscribeDismiss() {
        this.openSubscribePage();
    }

    /**
     * Shared entry to the subscription screen, used by the switch, the subscribe text, locked
     * history items and dialog cancellation.
     */
    public final void openSubscribePage() {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the subscription page, so the
        // quota display follows the current unlock state.
        this.refreshSubscriptionState();
    }

    /**
     * Returns false when history has entries. Otherwise it shows an image dialog with resultUrl as
     * its text, dismisses it after 2 s and returns true, so showResult stops.
     */
    public final boolean handleEmptyHistory() {
        if (this.historyList != null && !this.historyList.isEmpty()) {
            return false;
        }
        if (this.loadingDialog14 != null) {
            this.loadingDialog14.showImageDismissible(2131231434, this.resultUrl, false, false);
            if (ActivityUtils.isActivityAlive(this)) {
                this.loadingDialog14.show();
            }
            ThreadUtils.runOnUiThreadDelayed(this::dismissDialogAfterDelay, 2000L);
        }
        return true;
    }

    public final void refreshSubscriptionState() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Only a visible count layout is touched, so one the user closed stays hidden; an unlock
        // hides it.
        if (this.questionCountLayout != null && this.questionCountLayout.getVisibility() == View.VISIBLE) {
            this.questionCountLayout.setVisibility(CacheManager.getInstance().hasAnyUnlock() ? View.GONE : View.VISIBLE);
        }
        // Rebinds the history items after an unlock so the adapter redraws them with the new
        // state.
        if (CacheManager.getInstance().hasAnyUnlock() && this.historyAdapter != null) {
            this.historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached from tickProgress once progress hits 100%, which is 30 s after the request, and then
     * on every later 300 ms tick. If the response has arrived it finishes with resultUrl;
     * otherwise it waits until 60 s have passed.
     */
    public final void checkTimeout() {
        if (!this.checkStarted) {
            this.checkStarted = true;
            if (!this.generating) {
                this.finishGeneration(this.resultUrl);
                return;
            }

            // Still waiting at 60 s: a random fallback URL becomes the result and a two-entry
            // history (source, fallback) is built, so showResult has something to select.
            if (System.currentTimeMillis() - this.requestStartTime >= 60000L) {
                this.resultUrl = this.pickFallbackImageUrl();
                this.addFallbackHistory();
                this.finishGeneration(this.resultUrl);
            }
        } else if (!this.generating) {
            this.finishGeneration(this.resultUrl);
        } else if (System.currentTimeMillis() - this.requestStartTime >= 60000L) {
            this.resultUrl = this.pickFallbackImageUrl();
            this.addFallbackHistory();
            this.finishGeneration(this.resultUrl);
        }
    }

    /**
     * Records success or failure, stops the progress timer, resets the run flags and shows url on
     * the UI thread.
     */
    public final void finishGeneration(String url) {
        String resultString = "图生图生成成功";
        // An empty URL or one from the fallback host is logged as a failure.
        if (url.isEmpty() || url.contains("https://lexica-serve-encoded-images2.sharif.workers.dev/")) {
            resultString = "图生图生成失败";
        }

        ActionTracker.onEvent(this, EventNames.graphGenerationGraphResult,
                ParamKeys.graphGenerationGraphStatusKey, resultString);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.graphGenerationGraphStatusKey, resultString);
        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphResult, bundle);

        // This branch returns before the timer is stopped, so the ticks and checkTimeout keep
        // running.
        if (this.pendingRetry && !this.checkStarted) {
            this.checkStarted = true;
            return;
        }

        // Stopping the timer first stops further checkTimeout calls; the dialog then stays at 99%
        // until showResult dismisses it.
        this.stopProgressTimer();
        if (this.loadingDialog14 != null && this.loadingDialog14.isShowing()) {
            this.loadingDialog14.setMessage(this.getString(2131952393) + "\n" + 99 + "%");
        }

        // Resetting every flag lets a later startGeneration start clean.
        this.pendingRetry = false;
        this.checkStarted = false;
        this.generating = false;
        this.idle = true;
        // showResult changes views, so it is posted to the UI thread.
        this.runOnUiThread(() -> this.showResult(url));
    }

    /**
     * Builds a fallback URL by appending a randomly chosen StyleOptions.resourcePaths entry to the
     * fallback host.
     */
    public final String pickFallbackImageUrl() {
        int index = new Random().nextInt(StyleOptions.getInstance().resourcePaths.length - 1);
        String errorImgUrl = (index <= StyleOptions.getInstance().resourcePaths.length)
                ? "https://lexica-serve-encoded-images2.sharif.workers.dev/" + StyleOptions.getInstance().resourcePaths[index]
                : "https://lexica-serve-encoded-images2.sharif.workers.dev/full_jpg/4b5cecc9-6303-4fb4-8dea-955a299270a8";
        LogUtil.d(this.tag, "errorImgUrl" + " ===> " + this.resultUrl);
        return errorImgUrl;
    }

    /**
     * Replaces the history with the source entry (empty result path) and the fallback resultUrl,
     * and selects index 1. resultUrl must already be set.
     */
    private void addFallbackHistory() {
        this.historyList.clear();
        this.historyList.add(new HisImgOr(this.imagePath, "", false));
        this.historyList.add(new HisImgOr(this.imagePath, this.resultUrl, false));
        if (this.historyAdapter != null) {
            this.historyAdapter.setSelectedPosition(1);
            this.historyAdapter.setItems(this.historyList);
        }
    }

    /**
     * Loads the source path, style, size and redraw strength from the Intent and shows the source
     * image.
     */
    public final void readIntentExtras() {
        Intent intent = this.getIntent();
        this.imagePath = intent.getStringExtra("OR_SCALE_IMG_PATH");
        this.styleId = intent.getIntExtra("TO_IMG_STYLE_ID", -1);
        this.redrawValue = intent.getFloatExtra("REDRAW_VALUE", 0.5f);
        this.imageWidth = intent.getIntExtra("OR_SCALE_IMG_WIDTH", -1);
        this.imageHeight = intent.getIntExtra("OR_SCALE_IMG_HEIGHT", -1);

        // A missing extra (null or empty path, or -1 for style, width or height) shows a toast and
        // finishes the activity without the steps below.
        if (this.imagePath == null || this.imagePath.isEmpty() || this.styleId == -1 || this.imageWidth == -1
                || this.imageHeight == -1) {
            ToastUtils.showShort(2131952583);
            this.finish();
            return;
        }

        // Caps the redraw strength at the remote config value, default 0.6; a requested 0.8 is
        // sent as 0.6, while 0.4 passes unchanged.
        float maxRedrawValue = ConfigUtil.getInstance().getFloat("AI_ART_IMG_TO_IMG_REDRAW_MAX", 0.6f);
        if (this.redrawValue > maxRedrawValue) {
            this.redrawValue = maxRedrawValue;
        }

        // The preview is made square at screen width and shows the source image until a result
        // arrives.
        if (this.photoView != null) {
            ViewGroup.LayoutParams layoutParams = this.photoView.getLayoutParams();
            int displayWidth = ScreenUtils.getAppScreenWidth();
            layoutParams.width = displayWidth;
            layoutParams.height = displayWidth;
            this.photoView.setLayoutParams(layoutParams);
            Glide.with(this)
                    .load(this.imagePath)
                    .fitCenter()
                    .into(this.photoView);
        }
    }

    /**
     * Sends one upload request. Only the failure paths call finishGeneration directly; on success
     * it fills the history and leaves the finish to checkTimeout.
     */
    public final void requestImageGeneration() {
        ActionTracker.onEvent(this, EventNames.graphGenerationGraphNumber, ParamKeys.graphGenerationGraphNumberKey, "2");
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.graphGenerationGraphNumberKey, "2");
        AnalyticsTracker.logEvent(EventNames.graphGenerationGraphNumber, bundle);

        try {
            Map<String, RequestBody> partMap = new HashMap<>();
            // Each setting is a text/plain part; batchCount is fixed at 2, asking for two images.
            partMap.put("styleId", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(this.styleId)));
            partMap.put("batchCount", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(2)));
            partMap.put("width", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(this.imageWidth)));
            partMap.put("height", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(this.imageHeight)));
            partMap.put("denoisingStrength", RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), String.valueOf(this.redrawValue)));

            File imageFile = new File(this.imagePath);
            if (imageFile.exists()) {
                // With a part map, Retrofit writes the key into the Content-Disposition name, so
                // the embedded quote and filename make the server see a file part named "file"
                // with this file's name.
                partMap.put("file" + "\"; filename=\"" + imageFile.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), imageFile));
                ApiClient.getInstance().createService(ApiService.class).uploadControlNet(partMap)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Clearing generating is what lets the next checkTimeout call finish
                            // with resultUrl. The timer keeps running until then, so the result
                            // appears once the percentage reaches 100.
                            Img2ImgResultActivity.this.generating = false;
                            JsonObject jsonObject = response.body();
                            // 获取本地存储的历史记录
                            String hisJsonResult = SPUtils.getInstance()
                                    .getString("result_img_uri_map", "{}");
                            HashMap<String, String> openHistory = GsonUtils.fromJson(
                                    hisJsonResult,
                                    new TypeToken<HashMap<String, String>>() {
                                    }.getType());

                            if (jsonObject != null) {
                                JsonArray jsonArray = jsonObject.has("imgUrlList") && jsonObject.get("imgUrlList").isJsonArray()
                                        ? jsonObject.getAsJsonArray("imgUrlList") : null;
                                if (jsonArray != null && !jsonArray.isEmpty()) {
                                    List<HisImgOr> hisImgOrs = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JsonElement jsonElement = jsonArray.get(i);
                                        if (jsonElement != null) {
                                            // The third argument is false for the first image and
                                            // true for each later one.
                                            hisImgOrs.add(new HisImgOr(imagePath, jsonElement.getAsString(), i != 0));

                                            // 保存需要更新的数据
                                            if (i == 0 || CacheManager.getInstance().hasAnyUnlock().booleanValue()) {
                                                openHistory.put(imagePath, jsonElement.getAsString());
                                            }
                                        }
                                    }

                                    // 保存原图与结果图的对应关系
                                    SPUtils.getInstance().put("result_img_uri_map",
                                            new Gson().toJson(openHistory));

                                    if (!hisImgOrs.isEmpty()) {
                                        // 更新历史记录
                                        historyList.clear();
                                        historyList.addAll(hisImgOrs);
                                        // Index 0 is the source image with an empty result path,
                                        // so generated images start at index 1.
                                        historyList.add(0, new HisImgOr(imagePath, "", false));
                                        if (historyAdapter != null) {
                                            // 设置默认选择的生成图片url
                                            historyAdapter.setSelectedPosition(1);
                                            resultUrl = historyList.get(1).hisImgCompPath;
                                            historyAdapter.setItems(historyList);
                                        }
                                        // Returns without finishing; the timer-driven checkTimeout
                                        // completes the flow.
                                        return;
                                    }
                                }
                            }
                            // 生成内容为空时
                            ToastUtils.showShort(2131952836);
                            finishGeneration("");
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A network failure ends the run at once with an empty URL, logged as
                            // a failure.
                            generating = false;
                            finishGeneration("");
                        }
                    });
            } else {
                // A missing source file ends the run the same way, without any request.
                this.finishGeneration("");
            }
        } catch (Exception e) {
            // An exception while building or sending the request also finishes with an empty URL.
            generating = false;
            finishGeneration("");
        }
    }

    /**
     * Encodes the drawable into file and returns whether ImageUtils.save succeeded; any exception
     * gives false.
     */
    public final boolean saveBitmapToFile(BitmapDrawable bitmapDrawable, File file) {
        try {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // The format follows fileExtension: ".jpg" or ".jpeg" in either case gives JPEG,
            // ".webp" gives WEBP, and anything else, such as ".png", stays PNG.
            if (fileExtension.contains("jpg") || fileExtension.contains("JPG") || fileExtension.contains("jpeg")
                    || fileExtension.contains("JPEG")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (fileExtension.contains("webp") || fileExtension.contains("WEBP")) {
                format = Bitmap.CompressFormat.WEBP;
            }

            Bitmap bitmap = bitmapDrawable.getBitmap();
            // 非会员添加水印
            if (!CacheManager.getInstance().hasAnyUnlock().booleanValue()) {
                Bitmap iconBitmap = ImageUtils.getBitmap(IdGenerator.isChinese().booleanValue() ? 2131231581 : 2131231580);
                Bitmap watermarkBitmap = BitmapUtils.scaleBitmapToWidth(iconBitmap, bitmap.getWidth());
                bitmap = BitmapUtils.stackBitmaps("#F5F6F7", bitmap, watermarkBitmap);
            }

            return ImageUtils.save(bitmap, file, format);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows a saved notice, inserts a MediaStore row pointing at the file and asks the media
     * scanner to index it. The notice is dismissed after 2 s even if the insert fails.
     */
    public final void saveToGallery(File file, Boolean save) {
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog14 != null) {
                loadingDialog14.showImageDismissible(2131231595, this.getResources().getString(2131952785), false, false);
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", file.getAbsolutePath());
                    // The MIME subtype comes from fileExtension through
                    // BitmapUtils.guessImageFormat, matching the format saveBitmapToFile chose.
                    contentValues.put("mime_type", "image/" + BitmapUtils.guessImageFormat(this.fileExtension));
                    this.savedUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues);
                    // Sharing happens only when requested; the save button passes false.
                    if (save) {
                        this.showSavedToast(this.savedUri, file);
                    }
                    this.sendBroadcast(
                            new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(file.getPath()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ThreadUtils.runOnUiThreadDelayed(this::dismissSaveDialog, 2000L);
        }
    }

    /**
     * Configures the loading animation. loadingAnim is used without a null check, so initData must
     * already have bound it.
     */
    public final void setupLoadingAnim() {
        this.loadingAnim.setDuration(2000L);
        this.loadingAnim.setAngleMultiple(2.5f);
        this.loadingAnim.setMiddleColor(872415231);
        this.loadingAnim.setRadius(0.0f);
        this.loadingAnim.setOptions(new float[]{0.4f, 0.5f, 0.6f});
        this.loadingAnim.setupAnimator();
    }

    @Override
    public void initView() {
        super.initView();
        this.setupLoadingAnim();
        this.readIntentExtras(); // 获取传递过来的信息
        // 如果没有设置加载对话框 dismiss 的监听器，则默认设置
        this.loadingDialog14 = LoadingDialog2.create(this);
        if (this.loadingDialog14.getCancelListener() == null) {
            this.loadingDialog14.setCancelListener(this.dismissListener);
        }
        this.startGeneration();
    }

    @Override
    public void initData() {
        // Binds views and keeps the save button, quota layout and history strip hidden until a
        // result exists. It also wires the history adapter to historyList.
        super.initData();
        // Starts the clock that showResult reports as the total generation time.
        this.startTime = System.currentTimeMillis();
        this.backButton = this.findViewById(2131428272);
        this.photoView = this.findViewById(2131428273);
        this.switchView = this.findViewById(2131428846);
        this.loadingAnim = this.findViewById(2131428470);
        this.loadingAnim.setVisibility(View.VISIBLE);
        this.saveButton = this.findViewById(2131428981);
        this.saveButton.setVisibility(View.GONE);
        this.questionCountLayout = this.findViewById(2131427933);
        this.questionCountLayout.setVisibility(View.GONE);
        this.questionCountText = this.findViewById(2131428982);
        this.subscribeText = this.findViewById(2131428985);
        this.closeButton = this.findViewById(2131428274);
        this.historyRecycler = this.findViewById(2131428733);
        this.historyRecycler.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager's horizontal orientation, giving a sideways strip.
        layoutManager.setOrientation(0);
        this.historyRecycler.setLayoutManager(layoutManager);
        this.historyAdapter = new HisImgAdapter();
        this.historyRecycler.setAdapter(this.historyAdapter);
        // setItems is called again each time historyList is refilled.
        this.historyAdapter.setItems(historyList);
        this.initSwitch();
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.subscribeText.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);

        this.historyAdapter.setListener(new HisImgAdapter.OnHisImgClickListener() {
            @Override
            public void onItemClick(HisImgOr imgOr, int position) {
                // A tap on the source entry previews the source path. A tap on a generated entry
                // previews its result path, and it also becomes the image that gets saved.
                if (imgOr == null) {
                    return;
                }

                // Position 0 is always the source entry that the response handler and
                // addFallbackHistory insert.
                originalSelected = position == 0;

                if (originalSelected) {
                    // 原始图片
                    resultUrl = imgOr.hisImgOrPath;
                } else {
                    // 生成图片
                    resultUrl = imgOr.hisImgCompPath;
                }

                historyAdapter.setSelectedPosition(position);
                historyAdapter.notifyDataSetChanged();
                // The preview is resized to a square at screen width and the chosen image is
                // loaded directly through Glide.
                ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                layoutParams.width = ScreenUtils.getAppScreenWidth();
                layoutParams.height = ScreenUtils.getAppScreenWidth();
                photoView.setLayoutParams(layoutParams);
                Glide.with(Img2ImgResultActivity.this)
                        .load(resultUrl)
                        .fitCenter()
                        .into(photoView);
                if (saveButton != null) {
                    // Saving is offered only for generated images, not for the source.
                    saveButton.setEnabled(!originalSelected);
                }
            }

            @Override
            public void onLockedClick(HisImgOr imgOr, int position) {
                openSubscribePage();
            }
        });
    }

    /**
     * Saves the current preview to a new file named with i2iDir, the current millis and
     * fileExtension. share decides whether the file is also shared.
     */
    public final void startSave(Boolean share) {
        this.cacheFile = new File(StoragePaths.i2iDir + System.currentTimeMillis() + this.fileExtension);
        if (!this.cacheFile.exists()) {
            this.cacheFile.mkdirs();
        }
        if (ActivityUtils.isActivityAlive(this)) {
            if (this.loadingDialog14 == null) {
                this.loadingDialog14 = new LoadingDialog2(this);
            }
            if (this.loadingDialog14.getCancelListener() == null) {
                this.loadingDialog14.setCancelListener(this.dismissListener);
            }
            // A progress-style dialog stays up during the save until saveToGallery replaces it
            // with the saved notice.
            this.loadingDialog14.showImageDismissible(2131231512, this.getResources().getString(2131952393), true, false);
            this.loadingDialog14.show();
        }

        // Encoding runs on a background thread while the dialog is shown.
        this.saveImageAsync(this.cacheFile, share);
    }

    /**
     * Reads the preview drawable on the calling thread, encodes it on a cached background thread,
     * then registers the file back on the callback.
     */
    public final void saveImageAsync(File target, Boolean save) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return saveBitmapToFile(bitmapDrawable, target);
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success != null && success) {
                    // Marks whichever history entry is selected when the save completes as
                    // downloaded.
                    HisImgOr item = historyList.get(historyAdapter.getSelectedPosition());
                    item.isDownload = true;
                }
                // Runs whether or not the encode succeeded.
                saveToGallery(target, save);
            }
        });
    }

    /**
     * Shows a permission notice in the shared dialog, creating the dialog and its cancel listener
     * if needed, and dismisses it after 2 s.
     */
    public final void onPermissionDenied() {
        if (this.loadingDialog14 == null) {
            this.loadingDialog14 = new LoadingDialog2(this);
        }
        if (this.loadingDialog14.getCancelListener() == null) {
            this.loadingDialog14.setCancelListener(this.dismissListener);
        }
        this.loadingDialog14.showImageDismissible(2131231434, this.getResources().getString(2131952569), false, false);
        if (ActivityUtils.isActivityAlive(this)) {
            this.loadingDialog14.show();
        }
        ThreadUtils.runOnUiThreadDelayed(this::dismissDelayedDialog, 2000L);
    }

    /**
     * Replaces any running timer with a new Timer and task, since cancelled ones cannot be reused.
     */
    public final void startProgressTimer() {
        this.stopProgressTimer();
        this.progressTimer = new Timer();
        this.progressTask = new TimerTask() {
            @Override
            public void run() {
                Img2ImgResultActivity.this.tickProgress();
            }
        };
        // No delay and a 300 ms period, so the first tick fires at once and shows 0%.
        this.progressTimer.schedule(this.progressTask, 0L, 300L);
    }

    /**
     * Both references are nulled, so calling this again does nothing.
     */
    public final void stopProgressTimer() {
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    /**
     * Begins one generation run: resets state, shows the progress dialog, starts the ticker and
     * sends the upload.
     */
    public final void startGeneration() {
        this.savedUri = null;
        this.generating = true;
        this.idle = true;

        // 显示进度条对话框
        if (ActivityUtils.isActivityAlive(this)) {
            if (this.loadingDialog14 == null) {
                this.loadingDialog14 = new LoadingDialog2(this);
            }
            if (this.loadingDialog14.getCancelListener() == null) {
                this.loadingDialog14.setCancelListener(this.dismissListener);
            }
            // The last argument is true only for users without any unlock.
            this.loadingDialog14.showImageDismissible(2131231512, this.getResources().getString(2131952393), true, !CacheManager.getInstance().hasAnyUnlock().booleanValue());
            this.loadingDialog14.show();
        }

        // requestStartTime must be set before the timer starts, because the first tick reads it
        // immediately.
        this.requestStartTime = System.currentTimeMillis();
        this.startProgressTimer();
        this.requestImageGeneration();
    }

    /**
     * Runs on the Timer thread. Progress is 30 / progressSteps (1) times the number of whole 300
     * ms periods since the request: after 15 s it is 1 × 50 = 50%.
     */
    public final void tickProgress() {
        int currentStep = 30 / this.progressSteps;
        int progress = currentStep * (int) ((System.currentTimeMillis() - this.requestStartTime) / (long) 300);

        // From 30 s on, the shown value stays at 99 and every tick asks checkTimeout, on the UI
        // thread, whether to finish.
        if (progress >= 100) {
            progress = 99;
            ThreadUtils.runOnUiThread(this::checkTimeout);
        }
        int finalProgress = progress;
        // Dialog updates must happen on the UI thread, so the value is posted there.
        runOnUiThread(() -> this.updateProgressText(finalProgress));
    }

    public final void initSwitch() {
        // Shows the switch and sends its clicks to onSwitchClick.
        this.switchView.setVisibility(View.VISIBLE);
        this.switchView.setOnClickListener(this::onSwitchClick);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131428272) {
            // Back is refused with a toast while a request is in flight.
            if (this.generating) {
                ToastUtils.showShort(2131952093);
                return;
            }
            this.finish();
        } else if (id == 2131428274) {
            // The close button only hides the quota layout; refreshSubscriptionState then leaves
            // it hidden.
            if (this.questionCountLayout != null) {
                this.questionCountLayout.setVisibility(View.GONE);
            }
        } else if (id == 2131428985) {
            this.openSubscribePage();
        } else if (id == 2131428981) {
            // Without storage permission the request is made first: a denial shows the 2 s notice
            // and a grant starts the save. The save passes share=false, so the file is only
            // registered.
            if (!PermissionUtils.isGranted(StoragePaths.STORAGE_PERMISSIONS)) {
                PermissionUtils.permission(StoragePaths.STORAGE_PERMISSIONS)
                 .callback(new PermissionUtils.SimpleCallback() {
                     @Override
                     public void onDenied() {
                         onPermissionDenied();
                     }

                     @Override
                     public void onGranted() {
                         startSave(false);
                     }
                 })
                 .request();
            } else {
                this.startSave(false);
            }
        }
    }
}
