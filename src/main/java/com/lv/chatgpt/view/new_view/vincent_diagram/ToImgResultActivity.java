/*
 * Shows the result of a text-to-image request: it reads the prompt and size from the launching
 * intent, turns the prompt into the text sent to the server (a style description, the prompt
 * itself, or a translation with fallbacks), posts it with Retrofit and loads the returned image
 * URL into the PhotoView through Glide. A Timer ticking every 150 ms drives a percentage in the
 * loading dialog and, once that reaches 99%, checks whether to finish. VIP users get the result as
 * soon as the response is handled; for other users the tick path is what finishes it. The flags
 * generating and finishedFlag and the field imageUrl carry state between the network callback and
 * those checks, and finishGeneration resets them. Saving writes the displayed bitmap to a file,
 * with a logo added when watermarkEnabled is set, registers it in the gallery and can open a share
 * dialog.
 */
package com.lv.chatgpt.view.new_view.vincent_diagram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.DB3;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.LightningAnim;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.support.IdGenerator;
import app.support.LogUtil;
import app.support.TodayUtil;
import app.support.BitmapUtils;
import app.support.ImageSaver;
import app.support.TranslateCache;
import app.support.PermissionHelper;
import app.support.ShareUtils;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import chat.network.RetrofitClient;
import app.network.ApiService;
import app.remote.WoaiTranslator;
import app.text.ProcessedResult;
import app.text.ResponseProcessor;

import app.gen.StyleOptions;
import app.gen.StoragePaths;
import app.analytics.AnalyticsTracker;
import app.analytics.ActionTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.glide.WatermarkTransformation;

import com.uber.autodispose.AutoDispose;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.Subscribe;

import app.dialog.ImageShareDialog;
import app.dialog.TitleHintDialog;
import app.dialog.LoadingDialog2;

import io.reactivex.schedulers.Schedulers;

public class ToImgResultActivity extends BaseActivity implements View.OnClickListener {

    public final String TAG = ToImgResultActivity.class.getName();
    /**
     * Prompt from the generate_describe extra; it is shown as the title, sent for generation and
     * searched for tag labels when picking the error placeholder.
     */
    public String generateDescribe;
    public TextView titleText;
    public ImageView backButton;
    /**
     * Second animation view; only its visibility is changed here, while progressAnim is the one
     * configured in startLoadingAnim.
     */
    public LightningAnim loadingView;
    public EnterSwitch watermarkSwitch;
    public View bottomBar;
    public ImageView shareButton;
    public TextView saveButton,unlockButton;
    public PhotoView resultImage;
    public LightningAnim progressAnim;    // 生成流程动画

    public ConstraintLayout freeCountLayout;
    public TextView freeCountText;
    public TextView upgradeText;
    public ImageView closeCountButton;

    public LoadingDialog2 loadingDialog7;
    /**
     * Attached in startGeneration only when the dialog has no cancel listener yet, so a listener
     * already set on the dialog is kept.
     */
    public LoadingDialog2.CancelListener loadingCancelListener = this::openSubscribe;//加载弹窗的取消回调：打开订阅页

    /**
     * Initial timer and task; startProgressTimer cancels both and creates fresh ones, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    public Timer progressTimer = new Timer();
    public TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            updateProgressTick();
        }
    };
    /**
     * Reset to empty by startGeneration, filled by parseImageUrl or replaced by
     * buildErrorImageUrl, and read by the tick path when it finishes the generation.
     */
    public String imageUrl = "";
    /**
     * 512 by 512 unless the proportional_width and proportional_height extras override it; both
     * values go into every requestImage call.
     */
    public int proportionalHeight = 512;
    public int proportionalWidth = 512;


    /**
     * Set in onLoadData; showResult logs the time from here to display, which includes translation
     * and, for non-VIP users, the wait for the 99% tick.
     */
    public long startTimeMillis=0;
    public long elapsedMillis=0;

    //是否是动漫
    public boolean animeTag = false;

    //是否在生成
    public boolean generating = false;
    //是否正在填补结果数据
    public boolean resultPending = true;

    //重试标志
    public boolean retryFlag = false;
    /**
     * checkGenerationTimeout sets this on its first call; while retryFlag is set, finishGeneration
     * swallows a call made with this still false.
     */
    public boolean finishedFlag = false;

    //保存的图片后缀
    public String imageSuffix = ".png";

    //保存图片的Uri
    public Uri savedImageUri = null;
    //保存图片的位置
    public File savedImageFile = null;
    /**
     * Created lazily once in displayResultImage and kept for later results.
     */
    public WatermarkTransformation watermarkProcessor;

    //进度计时器
    public int progressStep = 15;
    //生成图像开始时间
    public long generateStartTime = 0;


    //翻译失败或者其它情况重试次数
    public int retryCount = 0;
    /**
     * With 2, an untranslated retry answer is retried once after 3 s and the second such answer
     * switches to requestDescribe.
     */
    public int maxRetries = 2;

    //当前是否启用了水印
    public boolean watermarkEnabled = true;//默认启用

    /**
     * Captured when the switch is set up; used as placeholder when reloading without the watermark
     * and put back when the switch is turned on again.
     */
    public Drawable currentDrawable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_to_img_result;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        startTimeMillis = System.currentTimeMillis();
        //读取intent携带的提示词参数并保存到成员变量中
        this.readIntentExtras();
        // readIntentExtras already calls finish() for a blank prompt, but finish() does not stop
        // this method, so this return is what keeps generation from starting.
        if (generateDescribe == null || generateDescribe.trim().isEmpty()) {
            return;
        }
        //填补title主标题中的显示生成词语
        this.showDescribeTitle();
        //显示生成时候的动画效果
        this.startLoadingAnim();
        //开始生成
        loadingDialog7 = LoadingDialog2.create(this);
        startGeneration();
    }

    @Override
    public void initView() {
        super.initView();
        this.backButton = this.findViewById(R.id.close_the_current_interface);//返回标题栏的关闭按钮
        titleText = findViewById(R.id.title_text_id);//建议文本作为主标题
        loadingView = findViewById(R.id.progress_anim2);
        loadingView.setVisibility(View.VISIBLE);
        watermarkSwitch = findViewById(R.id.draw_top_id_5);
        bottomBar = findViewById(R.id.draw_to_image_title_case);
        shareButton = findViewById(R.id.full_save_image_but);
        resultImage = findViewById(R.id.result_image2);
        saveButton = findViewById(R.id.full_save_image_1111);
        unlockButton = findViewById(R.id.full_save_image_3332);

        // Result controls stay hidden until showResult reveals them for a usable URL.
        saveButton.setVisibility(View.GONE);
        unlockButton.setVisibility(View.GONE);

        bottomBar.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
        progressAnim = findViewById(R.id.progress_anim);
        progressAnim.setVisibility(View.VISIBLE);
        // Shown by showResult for non-VIP users only.
        freeCountLayout = findViewById(R.id.of_free_clock_in_id);//免广提示
        freeCountLayout.setVisibility(View.GONE);
        freeCountText = findViewById(R.id.shut_down_free_over);//免广提示免广次数显示
        upgradeText = findViewById(R.id.to_manage_subscriptions);//免广提示猛戳升级按钮
        closeCountButton = findViewById(R.id.close_the_current_frame);//关闭免广按钮


        this.backButton.setOnClickListener(this);
        resultImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeCountButton.setOnClickListener(this);
        upgradeText.setOnClickListener(this);

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Regenerates with the same prompt for VIP or free-trial users; startGeneration
                // clears savedImageUri, so the next share saves the new image. Other users go to
                // the subscription page.
                if(CacheManager.getInstance().isVip() || CacheManager.getInstance().hasFreeTrial()){
                    startGeneration();
                    return;
                }
                NewSubscribeActivity.start(ToImgResultActivity.this,"normal_subscription");
            }
        });


    }


    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.close_the_current_interface) {
            // Leaving is refused while a request is still in flight; generating is cleared by
            // handleResponse or finishGeneration.
            if (generating) {
                ToastUtils.showShort(R.string.save_failed_down);
                return;
            }
            setResult(RESULT_OK);
            finish();
        } else if (vid == R.id.close_the_current_frame){
            if(freeCountLayout !=null){
                freeCountLayout.setVisibility(View.GONE);
            }
        } else if (vid == R.id.to_manage_subscriptions) {
            //打开订阅页
            openVipSubscription();
        }else if (vid == R.id.full_save_image_but){//保存图片按钮
            ActionTracker.logEvent(this, EventNames.pictureSavesCount, EventNames.pictureSavesCount, EventNames.pictureSavesCount);
            //埋点
            AnalyticsTracker.logEvent(EventNames.pictureSavesCount);
            // Share path: with storage permission, an image already saved and registered goes
            // straight to the share dialog; otherwise it is saved with shareTag true, which opens
            // the dialog after the gallery insert.
            PermissionHelper checker = new PermissionHelper();
            if (checker.hasStoragePermission(this)) {
                if(savedImageUri != null &&  savedImageFile !=null){
                    showSaveDialog(savedImageUri, savedImageFile);
                    return;
                }
                this.saveImage(true);
                return;
            }
            checker.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if(savedImageUri != null &&  savedImageFile !=null){
                        showSaveDialog(savedImageUri, savedImageFile);
                        return;
                    }
                    saveImage(true);
                }

                @Override
                public void onPermanentlyDenied() {
                    // Permanently denied: a hint dialog whose listener opens the app's settings
                    // screen.
                    TitleHintDialog.newInstance(getString(R.string.notification_dialog_title),
                            getString(R.string.notification_dialog_content))
                            .setListener(this::openAppSettings)
                            .show(getSupportFragmentManager(), "");
                }

                private void openAppSettings() {
                    ShareUtils.openAppSettings(ToImgResultActivity.this);
                }

                @Override
                public void onDenied() {
                    // A plain denial shows a short message that closes itself after 2 s.
                    showGeneratingDialog();
                }
            });
        }  else if (vid == R.id.full_save_image_1111) {
            // Plain save: each press writes a new file with shareTag false, so no share dialog
            // follows and an earlier saved copy is not reused.
            PermissionHelper checker = new PermissionHelper();
            if (checker.hasStoragePermission(this)) {
                this.saveImage(false);
            } else {
                checker.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveImage(false);
                    }
                    @Override
                    public void onDenied() {
                        showGeneratingDialog();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        TitleHintDialog.newInstance(getString(R.string.notification_dialog_title),
                                        getString(R.string.notification_dialog_content))
                                .setListener(this::openAppSettings)
                                .show(getSupportFragmentManager(), "");
                    }

                    private void openAppSettings() {
                        ShareUtils.openAppSettings(ToImgResultActivity.this);
                    }

                });
            }
        }
    }

    //保存图片
    public final void saveImage( Boolean shareTag) {
        //定义图片的路径和名字
        File file = new File(StoragePaths.dcimAiDir + System.currentTimeMillis() + imageSuffix);
        // Recorded before writing so a later share press can reuse the file once savedImageUri has
        // also been set.
        savedImageFile = file;//外部类成员变量赋值
        if (!file.exists()) {
            file.mkdirs();
        }
        // The dialog is shown only while the activity is alive; the write below runs either way.
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog7 == null) {
                    loadingDialog7 = new LoadingDialog2(this);
            }
            loadingDialog7.showImage(R.drawable.shape_progress_bar_normal_bg, getResources().getString(R.string.trans_down), true);
            loadingDialog7.show();
        }
        compressAndSave(file, shareTag);
    }
    /**
     * 压缩并保存加水印图片到文件
     *
     * @param compressedImgFile 要保存的文件
     * @param shareTag  分享标签
     */
    public final void compressAndSave(File compressedImgFile, Boolean shareTag) {
        // Read on the calling thread before the background task starts, so the saved bitmap is the
        // one on screen when the button was pressed; the cast needs the PhotoView to hold a
        // BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) resultImage.getDrawable();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return compressWatermarkedImage(drawable, compressedImgFile);
            }
            @Override
            public void onSuccess(Boolean result) {
                // 保存图片到相册
                saveToGallery(compressedImgFile, shareTag);
            }

        });
    }

    /**
     * 压缩加水印图片到文件
     *
     * @param drawable 要保存的位图图片
     * @param file     要保存到的文件
     * @return 是否成功保存
     */
    public final boolean compressWatermarkedImage(BitmapDrawable drawable, File file) {
        try {
            // Format follows the suffix in the letter cases listed: jpg or jpeg gives JPEG, webp
            // gives WEBP, and anything else, such as .png, stays PNG.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            if (imageSuffix.contains("jpg") || imageSuffix.contains("JPG") || imageSuffix.contains("jpeg") || imageSuffix.contains("JPEG")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (imageSuffix.contains("webp") || imageSuffix.contains("WEBP")) {
                format = Bitmap.CompressFormat.WEBP;
            }
            // 获取原始图片
            Bitmap imageSource = drawable.getBitmap();
            LogUtil.info("水印图片状态:", String.valueOf(watermarkEnabled));

            // The logo resource depends on IdGenerator.isChinese(); it is scaled to the image's
            // width, e.g. a 1024-px-wide result gets a 1024-px-wide logo, and
            // BitmapUtils.stackBitmaps combines the two using the #F5F6F7 colour.
            if (watermarkEnabled) {
                // 添加水印
                Bitmap watermark = ImageUtils.getBitmap((IdGenerator.isChinese()) ? R.drawable.vincent_bg_logo6 : R.drawable.vincent_bg_logo5);
                int width = imageSource.getWidth();
                Bitmap scaleWatermark = BitmapUtils.scaleBitmapToWidth(watermark, width);
                Bitmap newBitmap = BitmapUtils.stackBitmaps("#F5F6F7", imageSource, scaleWatermark);
                // 保存至文件
                return ImageUtils.save(newBitmap, file, format);
            }

            // 保存至文件
            return ImageUtils.save(imageSource, file, format);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 将保存的图片登记到媒体库，需要时弹出保存结果弹窗
     *
     * @param file     已保存的图片文件
     * @param shareTag 是否弹出保存结果弹窗
     */
    public final void saveToGallery(File file, Boolean shareTag) {
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog7 != null) {
                loadingDialog7.showImage(2131231595, getResources().getString(2131952785), false);
                // The gallery insert reports its Uri through this callback; only then is
                // savedImageUri set and, on the share path, the dialog opened.
                ImageSaver.insertIntoGallery(file, uri -> {
                    savedImageUri = uri;
                    if (shareTag) {
                        showSaveDialog(savedImageUri, file);
                    }
                });
            }
            // The dialog is dismissed 2 s later whether or not the insert has called back yet.
            ThreadUtils.runOnUiThreadDelayed(this::dismissSaveDialog, 2000);
        }
    }

    private void dismissSaveDialog() {
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog7 != null) {
                loadingDialog7.dismissLoading();
            }
        }
    }




    /**
     * 显示提示弹窗
     */
    public final void showGeneratingDialog() {
        if (loadingDialog7 == null) {
            loadingDialog7 = new LoadingDialog2(this);
        }
        loadingDialog7.showImage(R.drawable.shape_progress_bar_pay_success_bg,
                getResources().getString(2131952569), false);

        if (ActivityUtils.isActivityAlive(this)) {
            loadingDialog7.show();
        }

        // 2 秒后自动消失
        ThreadUtils.runOnUiThreadDelayed(this::dismissDialog, 2000);
    }


    public final void startGeneration() {
        // 重置保存图片的Uri
        savedImageUri = null;
        imageUrl = "";
        generating = true;
        resultPending = true;
        if (ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog7 == null) {
                loadingDialog7 = new LoadingDialog2(this);
            }
            if (loadingDialog7.getCancelListener() == null) {
                loadingDialog7.setCancelListener(loadingCancelListener);
            }
            // The final flag is true only for non-VIP users; cancelling the dialog runs
            // loadingCancelListener, which opens the subscription page.
            loadingDialog7.showImageDismissible(R.drawable.shape_progress_bar_normal_bg,
                    getResources().getString(R.string.trans_down),true,!CacheManager.getInstance().isVip());
            loadingDialog7.show();
        }

        // 开始计时
        generateStartTime = System.currentTimeMillis();
        // Each call restarts the timer, so the percentage starts again from 0.
        startProgressTimer();
        // getStyleDescribe returns a style description only when the whole prompt equals a tag
        // label; otherwise it is empty and generateFromDescribe decides about translation.
        generateFromDescribe(getStyleDescribe(generateDescribe));
    }


    /**
     * Both fields are nulled after cancelling, so a second call does nothing; called by
     * finishGeneration, onDestroy and before each new start.
     */
    public final void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }



    public final void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                updateProgressTick();
            }
        };
        // First tick at once, then every 150 ms on the Timer's own background thread, which is why
        // updateProgressTick hands its UI work to the main thread.
        progressTimer.schedule(progressTask, 0, 150); // 每 150ms 来一次
    }

    public final void updateProgressTick() {
        int progressPerTick = (20 / progressStep); // 每次增长百分比
        long elapsedTime = System.currentTimeMillis() - generateStartTime;// 获取 计算从生成开始到现在经过的时间（毫秒）
        // Example with progressStep 15: 4,500 ms elapsed gives 4500 / 150 = 30 ticks times 1 =
        // 30%; at 15,000 ms it reaches 100 and is clamped below.
        int progress = (int) (elapsedTime / 150L) * progressPerTick; // 计算进度，每 150ms 增长一次

        // From the first tick at or past 100, each tick posts a check until finishGeneration stops
        // the timer.
        if (progress >= 100) {
            progress = 99;
            // 在 tick 事件中直接检测超时
            ThreadUtils.runOnUiThread(this::checkGenerationTimeout);
        }
        int currentProgress = progress;
        runOnUiThread(() -> updateProgress(currentProgress));
    }

    /**
     * With the defaults the first check comes about 15 s after the start, so a response that
     * arrived at 6 s is shown at about 15 s, while one arriving at 20 s is shown on the next tick
     * after it.
     */
    public final void checkGenerationTimeout() {
        // Every check after 99% finishes at once if the response has already arrived; otherwise
        // it acts only after 40 s, by switching to an error image.
        if(!finishedFlag){
            // finishedFlag is set before finishGeneration is called, so the retryFlag early return
            // there never swallows a call made from here; both branches otherwise finish the same
            // way.
            finishedFlag = true;
            if(!generating){
                // 生成已结束，显示结果
                finishGeneration(imageUrl, "生成成功");
            }else{
                // 仍在生成，超时则显示错误图片
                if(System.currentTimeMillis() - generateStartTime >= 40000){
                    // 生成失败，使用错误图片
                    imageUrl = buildErrorImageUrl();
                    finishGeneration(imageUrl, "生成失败");
                }
            }
        }else{
            if(!generating){
                // 生成已结束，显示结果
                finishGeneration(imageUrl, "生成成功");
            }else if(System.currentTimeMillis() - generateStartTime >= 40000){
                // 检查是否超时，生成耗时超过 40 秒
                // 生成失败，使用错误图片
                imageUrl = buildErrorImageUrl();
                finishGeneration(imageUrl, "生成失败");
            }
        }
    }



    // 模型翻译出错时直接使用原文请求生成图像
    private void onRequestError(String textToTranslate, Throwable throwable) throws Exception {
        requestImage(textToTranslate,proportionalWidth, proportionalHeight);
    }
    // 翻译文本
    private static String translateText(String text, Integer integer) throws Exception {
        return TranslateCache.translate(text);
    }

    // 处理请求生成图像的逻辑
    private void onDescribeReady(String translatedText) throws Exception {
        requestImage(translatedText, proportionalWidth, proportionalHeight);
    }


    /**
     * Fallback chain: a WoaiTranslator failure moves to requestDescribe, a TranslateCache failure
     * sends the original text, and each path ends in requestImage.
     */
    public final void generateFromDescribe(String describeText) {
        if (TextUtils.isEmpty(describeText)) {
            // 没有对应的风格描述，根据提示词判断是否需要翻译
            if (!generateDescribe.matches(StoragePaths.allowedCharsRegex)) {
                // 根据设置选择翻译方式
                if(CacheManager.getInstance().translateMode == 0){
                    translateAndGenerate(generateDescribe);
                }else{
                    requestDescribe(generateDescribe);
                }


            } else {
                // 提示词无需翻译，直接请求图像
                requestImage(generateDescribe, proportionalWidth, proportionalHeight);
            }
        } else {
            // 如果生成的描述不为空，直接请求图像
            requestImage(describeText, proportionalWidth, proportionalHeight);
        }
    }

    public final void requestDescribe(final String textToTranslate) {
        LogUtil.debug(TAG, "mfTranslateDrewonsDescribe");
        // Translation runs on the io scheduler and the result is handled on the main thread;
        // AutoDispose disposes the chain at the lifecycle event that matches the one current when
        // it was subscribed.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> translateText(textToTranslate, integer))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onDescribeReady, throwable -> onRequestError(textToTranslate, throwable));
    }

    public final void translateAndGenerate(final String textToTranslate) {
        LogUtil.debug(TAG, "handleAiFYTranslate");
        // Same threading as requestDescribe, but a failure here goes on to requestDescribe rather
        // than straight to the raw prompt.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> fetchTranslationMap(textToTranslate, integer))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(map -> onTranslated(textToTranslate, map), throwable -> onTranslateFailed(textToTranslate, throwable));
    }
    private static HashMap fetchTranslationMap(String textToTranslate, Integer integer) throws Exception {
        return WoaiTranslator.submitTranslation(textToTranslate);
    }

    // 处理翻译的结果
    private void onTranslated(String textToTranslate, HashMap<Integer, String> map) throws Exception {
        // The map is read 3 s later instead of at once; if its -1 entry is still empty then,
        // translatePrompt asks again.
        ThreadUtils.runOnUiThreadDelayed(() -> handleTranslatedPrompt(map,textToTranslate), 3000);
    }

    // 当翻译出错时进行模型翻译
    private void onTranslateFailed(String textToTranslate, Throwable throwable) throws Exception {
        requestDescribe(textToTranslate);
    }


    // 处理翻译得到的 prompt
    private void handleTranslatedPrompt(HashMap<Integer, String> map, String textToTranslate) {
        // 重置重试次数为 0
        retryCount = 0;
        // Only the entry under key -1 is taken as the finished translation.
        int key = -1;

        // 如果存在 map.get(key) 并且不为空字符串，则请求生成
        if (map.get(key) != null && !TextUtils.isEmpty(map.get(key))) {
            requestImage(map.get(key), proportionalWidth, proportionalHeight);
        } else {
            // 否则进行重试翻译
            translatePrompt(map, textToTranslate);
        }
    }

    // 处理重试翻译的结果
    private void handleRetryResponse(String textToTranslate, HashMap<Integer, String> map, String response) throws Exception {
        // An answer equal to the input counts as untranslated: the first one (retryCount 1)
        // schedules another translatePrompt after 3 s, the second (retryCount 2) hands over to
        // requestDescribe.
        retryCount++;
        if (response.equals(textToTranslate)) {
            if (retryCount >= maxRetries) {
                requestDescribe(textToTranslate);
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> retryTranslate(map, textToTranslate), 3000);
            }
        } else {
            // 请求生成图像
            requestImage(response, proportionalWidth, proportionalHeight);
        }
    }

    // 重试翻译
    private void retryTranslate(HashMap<Integer, String> map, String textToTranslate) {
        translatePrompt(map, textToTranslate);
    }

    // 当重试翻译出错时进行模型翻译
    private void onRetryTranslateError(String textToTranslate, Throwable throwable) throws Exception {
        requestDescribe(textToTranslate);
    }

    // 尝试重新翻译
    public final void translatePrompt(HashMap<Integer, String> map, String textToTranslate) {
        // Errors from WoaiTranslator.translate also end in requestDescribe.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> translateDescribeMap(map, textToTranslate, integer))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> handleRetryResponse(textToTranslate, map, response), throwable -> onRetryTranslateError(textToTranslate, throwable));
    }

    // 翻译函数
    private static String translateDescribeMap(HashMap<Integer, String> map, String textToTranslate, Integer integer) throws Exception {
        return WoaiTranslator.translate(map, textToTranslate);
    }



    private void dismissDialog() {
        if (loadingDialog7 != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog7.dismissLoading();
        }
    }




    /**
     * Wraps the prompt and size in a DB3 record from WoaiTranslator.newDb3Record, serialises it
     * with Gson as a JSON body and sends it to the anime or the general endpoint according to
     * animeTag.
     */
    public final void requestImage(String prompt, int width, int height) {
        try {
            prompt = sanitizeText(prompt);//去除特殊字符
            DB3 textToImageRequest = WoaiTranslator.newDb3Record(prompt, width, height);
            Gson gson = new Gson();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(textToImageRequest));

            Call<JsonObject> call;
            ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
            if (animeTag) {
                call = apiService.getAnimePic(requestBody);
                LogUtil.info("文件内容(生图效果模型)","卡通类型");
            } else {
                call = apiService.getGeneratedPic(requestBody);
                LogUtil.info("文件内容(生图效果模型)","国风类型");
            }
            // A null call returns with generating still true, so the tick path replaces the result
            // with the error image once 40 s have passed.
            if (call == null) {
                return;
            }
            enqueueRequest(call);
        } catch (Exception e) {
            // Any exception while building the request picks the error image; only VIP users see
            // it at once, other users wait for the 40 s check because generating stays true.
            imageUrl = buildErrorImageUrl();
            if(CacheManager.getInstance().isVip()){
                finishGeneration(imageUrl, "生成失败");
            }
        }
    }

    public final void enqueueRequest(Call<JsonObject> call) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LogUtil.info(TAG, "error: ===>" + t.getMessage());
                // generating is left true here, so for non-VIP users the error image appears
                // through the 40 s check.
                imageUrl = buildErrorImageUrl();
                if(CacheManager.getInstance().isVip()){
                    finishGeneration(imageUrl, "生成失败");
                }
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                handleResponse(response);
            }
        });
    }

    /**
     * 处理响应并解析图片地址
     *
     * @param binaryCallback 包含图像URL的响应JSON对象
     */
    public final void handleResponse(Response<JsonObject> binaryCallback) {
        // Cleared first so the tick path, the only way a non-VIP result is shown, finishes on its
        // next check at 99%.
        generating = false;

        // The body is checked as text: if its JSON string contains the localized
        // text_to_image_failed message, the error image is used without parsing.
        if (String.valueOf(binaryCallback.body()).contains(getResources().getString(R.string.text_to_image_failed))) {
            imageUrl = buildErrorImageUrl();
        } else {
            try {
                parseImageUrl(binaryCallback);
            } catch (Exception e) {
                imageUrl = buildErrorImageUrl();
            }
        }

        LogUtil.info("imgPath ===> ", imageUrl);

        if(CacheManager.getInstance().isVip()){
            finishGeneration(imageUrl, "生成成功");
        }
    }

    /**
     * 从JsonObject中解析图像URL，如果解析失败则使用默认错误URL
     *
     * @param binaryCallback 包含图像URL的JsonObject
     */
    public final void parseImageUrl(Response<JsonObject> binaryCallback) {
        JsonObject jsonObject = binaryCallback.body();
        if (jsonObject != null) {
            // If the imageUrl field is missing, this throws and handleResponse falls back to the
            // error image. A blank value leaves imageUrl empty, so the error image is used.
            String parsedUrl = jsonObject.get("imageUrl").getAsString();
            if (parsedUrl != null && !parsedUrl.trim().isEmpty()) {
                imageUrl = parsedUrl;
            }
        }

        // Also reached with a null body; imageUrl is then still the empty value startGeneration
        // set, so the error image is chosen.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            imageUrl = buildErrorImageUrl();
        }
    }


    /**
     * Appends a random StyleOptions.resourcePaths entry to a fixed base address, keeping the
     * hard-coded full path as the default; e.g. with 10 paths, nextInt(9) yields an index from 0
     * to 8.
     */
    public final String buildErrorImageUrl() {
        String errorImgUrl = "https://lexica-serve-encoded-images2.sharif.workers.dev/full_jpg/4b5cecc9-6303-4fb4-8dea-955a299270a8";
        int randomIndex = new Random().nextInt(StyleOptions.getInstance().resourcePaths.length - 1);
        if (randomIndex <= StyleOptions.getInstance().resourcePaths.length) {
            errorImgUrl = "https://lexica-serve-encoded-images2.sharif.workers.dev/" + StyleOptions.getInstance().resourcePaths[randomIndex];
        }
        LogUtil.info(TAG, "errorImgUrl ===> " + imageUrl);
        return errorImgUrl;
    }


    public void showSaveDialog(Uri uri, File imgFile) {
        ImageShareDialog.newInstance(imgFile).show(getSupportFragmentManager(), "");
    }



    private void showResult(String imageUrl) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (progressAnim != null) {
            progressAnim.setVisibility(View.GONE);
        }

        if (resultImage != null) {
            resultImage.setVisibility(View.VISIBLE);
        }

        // Measured from onLoadData, not from the latest startGeneration.
        elapsedMillis = (System.currentTimeMillis() - startTimeMillis);

        //埋点生成花费时间
        ActionTracker.logEvent(this, EventNames.vincentDiagramTime, ParamKeys.vincentDiagramTimeKey, TodayUtil.formatDuration(elapsedMillis));
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.vincentDiagramTimeKey, TodayUtil.formatDuration(elapsedMillis));
        AnalyticsTracker.logEventWithParams(EventNames.vincentDiagramTime, bundle);

        //非VIP显示免广提示
        if (!CacheManager.getInstance().isVip()) {
            // 更新免费额度
            CacheManager.getInstance().consumeFreeCount();

            //获取预存提问次数用为免广剩余
            int freeCount = SPUtils.getInstance().getInt("ask_questions_count", 0);

            // 显示免广提示
            if (freeCountLayout != null) {
                freeCountLayout.setVisibility(View.VISIBLE);
                freeCountText.setText(String.valueOf(freeCount));
            }
        }

        // 没有有效的图片地址时显示提示并返回
        if (showMessageIfNeeded(imageUrl)) return;

        // 显示保存及分享按钮
        if (saveButton != null) {
            saveButton.setVisibility(View.VISIBLE);
        }
        if (unlockButton != null) {
            unlockButton.setVisibility(View.VISIBLE);
        }
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }

        // 显示结果图片
        displayResultImage(imageUrl);
    }

    /**
     * Only a dialog that is already showing is updated; the percentage goes on a new line after
     * the trans_down text.
     */
    private void updateProgress(int progress) {
        if (loadingDialog7 != null && loadingDialog7.isShowing()) {
            loadingDialog7.setMessage(getString(R.string.trans_down) + "\n" + progress + "%");
        }
    }

    /**
     * The outcome is logged first, even on a call the retryFlag branch then swallows.
     */
    public final void finishGeneration(String imageUrl, String resultText) {
        // 埋点生成结果
        ActionTracker.logEvent(this, EventNames.vincentDiagramGenerateResult, ParamKeys.vincentDiagramGenerateResultKey, resultText);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKeys.vincentDiagramGenerateResultKey, resultText);
        AnalyticsTracker.logEventWithParams(EventNames.vincentDiagramGenerateResult, bundle);

        // 如果需要重试且未完成最终加载，则直接返回
        if (retryFlag && !finishedFlag) {
            finishedFlag = true;
            return;
        }

        // 处理加载对话框和显示结果
        stopProgressTimer();

        if (loadingDialog7 != null && loadingDialog7.isShowing()) {
                // Shows 99% instead of 100% just before the result takes over.
                loadingDialog7.setMessage(getString(R.string.trans_down) + "\n" + 99 + "%");
        }

        // 重置所有标志并显示结果
        retryFlag = false;
        finishedFlag = false;
        generating = false;
        resultPending = true;
        // runOnUiThread runs the call at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(() -> showResult(imageUrl));
    }

    /**
     * Returns true when imageUrl is null, empty or equal to one of two localized message strings;
     * that string itself is then shown as the dialog text for 2 s.
     */
    public final boolean showMessageIfNeeded(String imageUrl) {
        if (imageUrl == null || TextUtils.isEmpty(imageUrl) || imageUrl.equals(getResources().getString(R.string.related_text_be_input_for_please)) || imageUrl.equals(getResources().getString(R.string.text_no_an_effective_suggestions))) {
            if (loadingDialog7 != null) {
                loadingDialog7.showImage(R.drawable.shape_progress_bar_pay_success_bg, imageUrl, false);
                if (ActivityUtils.isActivityAlive(this)) {
                    loadingDialog7.show();
                }
                ThreadUtils.runOnUiThreadDelayed(this::dismissDialogDelayed, 2000);
            }
            return true;
        }
        return false;
    }

    private void dismissDialogDelayed() {
        if (loadingDialog7 != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog7.dismissLoading();
        }
    }


    private void displayResultImage(String imageUrl) {
        if (resultImage != null && ActivityUtils.isActivityAlive(this)) {
        // Error images from buildErrorImageUrl share one base address and are saved as .jpg; other
        // URLs take their suffix from the last dot, e.g. a URL ending in result.webp gives
        // ".webp".
        if ( imageUrl.contains("https://lexica-serve-encoded-images2.sharif.workers.dev/")) {
            imageSuffix = ".jpg";
        } else {
            imageSuffix = imageUrl.substring(imageUrl.lastIndexOf("."));
        }

            //构建水印处理器对象
            if (watermarkProcessor== null) {
                //创建位图对象
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.none_width_transparency_layer_symbol, this.getTheme());
                Bitmap bitmapLow = ImageUtils.drawable2Bitmap(drawable);

                //构建一个水印处理器对象
                boolean isTransparent = true;
                watermarkProcessor = new WatermarkTransformation(isTransparent, bitmapLow).setStrength(20);
            }

            // -1 stands for no placeholder chosen; it only survives when the tag lookup in the try
            // block throws first.
            int defaultImgPlaceHolder = -1;
            try {
                Random random = new Random();
                // A random tag icon is the placeholder; a tag found
                // in the prompt then picks the placeholder at the same index.
                int index = random.nextInt(StyleOptions.getInstance().tagIconIds.length);//随机生成一个图片索引
                defaultImgPlaceHolder = StyleOptions.getInstance().tagIconIds[index];

                if (generateDescribe != null) {
                    for (int i = 0; i < StyleOptions.getInstance().tagNameIds.length; i++) {
                        String tagDes = getResources().getString(StyleOptions.getInstance().tagNameIds[i]);
                        if (generateDescribe.contains(tagDes)) {
                            defaultImgPlaceHolder = StyleOptions.getInstance().tagIconIds[i] ;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Falls back to the launcher foreground icon when no tag icon could be chosen.
            if (defaultImgPlaceHolder == -1) {
                defaultImgPlaceHolder = R.drawable.ic_launcher_foreground;
            }

            final Uri uri = Uri.parse(imageUrl);
            LogUtil.info("文件内容(图片地址)",String.valueOf(uri));
            // The image is loaded whatever the watermark state, which is kept as the user set it.
            // The switch listener is attached by ResultImageTarget once the load completes.
            Glide.with(this).load(uri).error(defaultImgPlaceHolder) .into(new ResultImageTarget(this, resultImage, uri));
            // The loading dialog is dismissed right after the load is started, not when it
            // completes.
            runOnUiThread(this::dismissDialogOnUi);
        }
    }

    private void dismissDialogOnUi() {
        if (loadingDialog7 != null && ActivityUtils.isActivityAlive(this)) {
            loadingDialog7.dismissLoading();
        }
    }


    //设置“水印选择开关”
    public final void setupWatermarkSwitch(Uri uri) {
        // The null check keeps the previous currentDrawable when ResultImageTarget calls this with
        // the view cleared.
        if(resultImage.getDrawable()!=null){
            //保存当前的图片
            currentDrawable = resultImage.getDrawable();
        }
        this.watermarkSwitch.setVisibility(View.VISIBLE);
        this.watermarkSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取滑动开关的当前状态
                boolean isSwitchOpen = watermarkSwitch.isChecked();
                if (isSwitchOpen) {
                    if(CacheManager.getInstance().isVip()){
                        //会员 >>> 关闭开关,渲染无水印图片
                        watermarkSwitch.setChecked(false);
                        watermarkEnabled = false;
                        // Reloads the same uri with the current image as placeholder;
                        // watermarkEnabled false makes later saves skip the logo.
                        Glide.with(ToImgResultActivity.this).load(uri).placeholder(currentDrawable).into(resultImage);
                    }else{
                        //非会员 >>> 前往订阅
                        NewSubscribeActivity.start(ToImgResultActivity.this,"normal_subscription");
                    }
                } else {
                    //打开开关，恢复水印图片
                    watermarkSwitch.setChecked(true);
                    watermarkEnabled = true;
                    if(currentDrawable!=null){
                        resultImage.setImageDrawable(currentDrawable);
                    }
                }
            }
        });
    }
    public final String sanitizeText(String text) {
        // 处理文本并删除标记符号
        try {
            // ResponseProcessor.DEFAULT processes the prompt first; on any exception the
            // unprocessed text is returned instead.
            ResponseProcessor processor = ResponseProcessor.DEFAULT;
            ProcessedResult processedResult = processor.process(text);
            LogUtil.debug("BannerResp ===> %s", String.valueOf(processedResult));
            String unconverted = processedResult.getContent();
            String s = unconverted.replaceAll("/*","");
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }






    @Override
    public void onResume() {
        super.onResume();

        updateVipVisibility();
    }

    public final void updateVipVisibility() {
        if(!ActivityUtils.isActivityAlive(this)){
            return;
        }

        // On resume, a visible free-count banner is hidden if the user has become VIP, e.g. after
        // coming back from the subscription page; a hidden banner stays hidden.
        if (freeCountLayout != null && freeCountLayout.getVisibility() == View.VISIBLE) {
            freeCountLayout.setVisibility(CacheManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (loadingDialog7 != null) {
            if (loadingDialog7.isShowing()) {
                loadingDialog7.dismissLoading();
            }
            loadingDialog7 = null;
        }

        // Stopping the timer keeps new ticks from posting progress updates and timeout checks
        // after destruction.
        stopProgressTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




    public final void readIntentExtras() {
        Intent intent = getIntent();

        generateDescribe = intent.getStringExtra("generate_describe");
        // Both sizes keep 512 when the extras are missing.
        proportionalWidth = intent.getIntExtra("proportional_width", proportionalWidth);
        proportionalHeight = intent.getIntExtra("proportional_height", proportionalHeight);
        LogUtil.info("传递内容", generateDescribe);

        if (generateDescribe == null || generateDescribe.trim().isEmpty()) {
            ToastUtils.showShort(R.string.unknow_msg);
            this.finish();
        }

        // Still read after finish(), since finish() does not end this method.
        animeTag = intent.getBooleanExtra("generate_tag_anime",false);
    }

    public final void showDescribeTitle() {
        this.titleText.setText(generateDescribe);
    }

    /**
     * Only progressAnim is configured here; the values are passed straight to LightningAnim before
     * setupAnimator is called last.
     */
    public final void startLoadingAnim() {
        progressAnim.setDuration(2000);
        progressAnim.setAngleMultiple(2.5f);
        progressAnim.setMiddleColor(0x33FFFFFF);
        progressAnim.setRadius(0);
        progressAnim.setOptions(new float[]{0.4f, 0.5f, 0.6f});
        progressAnim.setupAnimator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateEvent(Object event) {

    }

    public final String getStyleDescribe(String text) {
        // tagNameIds and tagDescIds are read by the same index, so they must list their entries in
        // the same order; labels come from the current locale's strings.
        int tagSize = StyleOptions.getInstance().tagNameIds.length;
        for (int i = 0; i < tagSize; i++) {
            String tagDes = getResources().getString(StyleOptions.getInstance().tagNameIds[i]);
            if (tagDes != null) {
                // The whole text must equal a tag label exactly. The description at the same index
                // in tagDescIds is returned, or an empty string when nothing matches.
                if (tagDes.equals(text)) {
                    return getResources().getString(StyleOptions.getInstance().tagDescIds[i]);
                }
            }
        }
        return "";
    }

    /**
     * Target of loadingCancelListener, run when the loading dialog is cancelled.
     */
    private void openSubscribe() {
        openVipSubscription();
    }

    public final void openVipSubscription() {
        NewSubscribeActivity.start(this,"normal_subscription");
    }
}
