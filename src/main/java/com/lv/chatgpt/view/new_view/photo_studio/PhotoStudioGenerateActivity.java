/*
 * Shows face-swap results for one style as a swipeable card stack plus a horizontal thumbnail
 * strip, where the checked strip entry follows the card on top, and lets the user save or share
 * them. Opened by start, it reads a style and a local image path, passes the file through
 * downloadFile and then into FaceSwapViewModel's stream request, and fills each still-loading
 * entry in order as result URLs arrive, writing history rows through TravelRepository. Opened by
 * startHistory, it rebuilds both lists from JSON instead. A Timer drives a time-based percentage
 * while a run is active. Saving loads a bitmap through GlideHelper, writes it on a background
 * thread, adds it to the gallery and may then open a share dialog.
 */
package com.lv.chatgpt.view.new_view.photo_studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.PhotoStudioMoreStyleBean;
import com.lv.chatgpt.bean.TravelWorldBean;
import com.lv.chatgpt.custom_view.EnterSwitch;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.widget.TransableTextView;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import app.adapter.PhotoStudioStyleAdapter;
import app.adapter.TravelWorldBlurAdapter;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.callback2.FileDownloadCallback;
import app.callback2.IndexedValueCallback;
import app.callback2.OutcomeCallback;
import app.callback2.RequestCallback;
import app.travel.TravelDao;
import app.data.CacheManager;
import app.data.EventNames;
import app.dialog.ImageShareDialog;
import app.dialog.LoadingDialog2;
import app.dialog.TitleHintDialog;
import app.gen.StoragePaths;
import app.support.GlideHelper;
import app.support.ImageSaver;
import app.support.LogUtil;
import app.support.NoOpListener;
import app.support.PermissionCallbackUtil;
import app.support.PermissionHelper;
import app.support.ShareUtils;
import app.travel.TravelWorldEntity;
import app.travel.TravelWorldHistoryEntity;
import app.viewmodel.FaceSwapViewModel;
import app.vm.TravelRepository;

import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoStudioGenerateActivity extends BaseActivity {
    /**
     * Passed to ImageSaver.saveBitmap on every save; onSwitchClick keeps it equal to the state it
     * gives the switch, and it is true until the switch is first used.
     */
    private boolean saveEnabled = true;
    private String imageSuffix = ".png";

    private String style;
    private String filePath;

    /**
     * Set true only by onComplete and reset to false by the stream's onFinish; save-all shows a
     * toast and stops while it is false.
     */
    private boolean isReady = false;
    private boolean isHistory = false;

    /**
     * True between the stream's onFinish and the next onData, so only the first result of a run is
     * auto-checked and triggers saveHistoryList.
     */
    private boolean autoSelect = false;

    private EnterSwitch enterSwitch;
    private TransableTextView saveOneView, saveAllView;
    private ImageView backButton, styleButton;

    private ConstraintLayout rootLayout;
    private RecyclerView styleRecyclerView;
    private LinearLayout contentLayout;
    private LottieAnimationView loadingAnimation;
    private TextView progressText;
    private LoadingDialog2 loadingDialog;

    private TravelWorldBlurAdapter blurAdapter;
    private PhotoStudioStyleAdapter styleAdapter;
    private CardStackView cardStackView;

    private FaceSwapViewModel viewModel;
    private TravelRepository repository;

    private List<TravelWorldBean> historyData;

    /**
     * The percentage step per second is 100 / durationSeconds in integer math: 100 gives 1% per
     * second, and any value above 100 gives a step of 0.
     */
    private int durationSeconds = 100;
    /**
     * Set when compressAndRequest starts and read by updateProgress; the stream callback keeps its
     * own separate startTime for history rows.
     */
    private long startTime = 0;
    /**
     * Placeholders only: startTimer builds a new Timer and task each time, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    private TimerTask timerTask = new TimerTask() {
        @Override public void run() { updateProgress(); }
    };

    @Override public int getLayoutId() {
        return R.layout.activity_photo_studio_create;
    }

    /**
     * Needs initData to have run first, because every view field used here is only assigned there.
     * Builds the card stack and style strip and, in live mode, starts the request.
     */
    @Override public void initView() {
        super.initView();
        /**
         * 设置滑动属性
         */
        initCardStack();

        styleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new PhotoStudioStyleAdapter();
        styleRecyclerView.setAdapter(styleAdapter);

        // Live mode: both lists come from the card list CacheManager holds under this style, in
        // the same order, so strip entry i and card i describe the same template; updateItem
        // relies on that shared index.
        if (!isHistory) {
            compressAndRequest();

            if (CacheManager.getInstance().cardStacksByName.get(style) != null) {
                blurAdapter.setList(CacheManager.getInstance().cardStacksByName.get(style));
                List<TravelWorldBean> data = CacheManager.getInstance().cardStacksByName.get(style);
                if (data == null || data.isEmpty()){
                    return;
                }
                // Entries differ from the history branch only in the last constructor argument;
                // onData only fills entries whose isLoading is true.
                List<PhotoStudioMoreStyleBean> styleMoreList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    styleMoreList.add(new PhotoStudioMoreStyleBean(data.get(i).getImgUrl(),
                            data.get(i).getFaceswapTemplateId(), data.get(i).getStyle(),
                            data.get(i).getTemplateName(), false, true));
                }
                styleAdapter.setList(styleMoreList);
            }
        } else {
            // History mode: the same two lists, built from the JSON parsed in initData.
            if (!historyData.isEmpty()) {
                blurAdapter.setList(historyData);
                List<TravelWorldBean> data = historyData;
                if (data == null || data.isEmpty()){
                    return;
                }
                List<PhotoStudioMoreStyleBean> styleMoreList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    styleMoreList.add(new PhotoStudioMoreStyleBean(data.get(i).getImgUrl(),
                            data.get(i).getFaceswapTemplateId(), data.get(i).getStyle(),
                            data.get(i).getTemplateName(), false, false));
                }
                styleAdapter.setList(styleMoreList);
            }
        }

        styleAdapter.setOnItemClickListener((adapter, view, position) -> {
            onStyleItemClick(adapter, view, position);
        });

        loadingDialog = LoadingDialog2.create(this);

        styleButton.setOnClickListener(view -> onStyleButtonClick(view));

        // Debounced so a quick double tap does not start two saves of the checked entry.
        saveOneView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override public void onDebouncingClick(View v) {
                saveStyleItem(v);
            }
        });
        saveAllView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override public void onDebouncingClick(View v) {
                PermissionHelper permissionHelper = new PermissionHelper();
                if (permissionHelper.hasStoragePermission(PhotoStudioGenerateActivity.this)) {
                    // The toast text comes from the photo_scene_generate_success string resource.
                    if (!isReady) {
                        ToastUtils.showShort(
                                getString(R.string.photo_scene_generate_success)
                        );
                        return;
                    }
                    List<PhotoStudioMoreStyleBean> styleMoreList = styleAdapter.getData();

                    if (styleMoreList.isEmpty()) {
                        return;
                    }
                    //过滤数据
                    List<PhotoStudioMoreStyleBean> selectList0 = new ArrayList<>();

                    for (int i = 0; i < styleMoreList.size(); i++) {
                        if (!styleMoreList.get(i).isLoading()) {
                            selectList0.add(styleMoreList.get(i));
                        }
                    }

                    // Turns true as soon as any save is started, so the toast below appears only
                    // when every ready entry was already marked saved.
                    boolean allSaved = false;
                    for (int i = 0; i < selectList0.size(); ++i) {
                        if (!selectList0.get(i).isSave()) {
                            saveImageToCache(i, selectList0.get(i).getUrl(), false);
                            allSaved = true;
                        }
                    }

                    if (!allSaved) {
                        ToastUtils.showShort(getString(R.string.image_has_saved));
                    }
                } else {
                    // 无权限时请求权限
                    permissionHelper.requestStoragePermission(PhotoStudioGenerateActivity.this, new PermissionHelper.PermissionCallback() {
                        // Repeats the branch above once permission is granted; keep the two copies
                        // in step when changing either.
                        @Override
                        public void onGranted() {
                            if (!isReady) {
                                ToastUtils.showShort(
                                        getString(R.string.photo_scene_generate_success)
                                );
                                return;
                            }
                            List<PhotoStudioMoreStyleBean> styleMoreList = styleAdapter.getData();

                            if (styleMoreList.isEmpty()) {

                                return;

                            }
                            //过滤数据
                            List<PhotoStudioMoreStyleBean> selectList0 = new ArrayList<>();

                            for (int i = 0; i < styleMoreList.size(); i++) {
                                if (!styleMoreList.get(i).isLoading()) {
                                    selectList0.add(styleMoreList.get(i));
                                }
                            }

                            boolean allSaved = false;
                            for (int i = 0; i < selectList0.size(); ++i) {
                                if (!selectList0.get(i).isSave()) {
                                    saveImageToCache(i, selectList0.get(i).getUrl(), false);
                                    allSaved = true;
                                }
                            }

                            if (!allSaved) {
                                ToastUtils.showShort(getString(R.string.image_has_saved));
                            }
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            TitleHintDialog.newInstance(
                                    PhotoStudioGenerateActivity.this.getString(R.string.permission_needed),
                                    PhotoStudioGenerateActivity.this.getString(R.string.permission_open_settings_hint)
                            ).setListener(() -> {
                                // 用户选择"去设置"
                                openSettings();
                            }).show(getSupportFragmentManager(), "");
                        }

                        private void openSettings() {
                            ShareUtils.openAppSettings(PhotoStudioGenerateActivity.this);
                        }

                        @Override
                        public void onDenied() {
                            PermissionCallbackUtil.notifyGranted(this);
                        }
                    });
                }


            }
        });
    }

    /**
     * 设置卡片移动属性
     */
    private final CardStackListener cardListener = new NoOpListener() {
        @Override
        public void onCardSwiped(Direction b_) {

            super.onCardSwiped(b_);
        }

        // Checks only the strip entry at the index of the card that appeared and scrolls the strip
        // to it, mirroring onStyleItemClick in the other direction.
        @Override
        public void onCardAppeared(View view, int i) {
            List<PhotoStudioMoreStyleBean> styleMoreList = styleAdapter.getData();

            for (int i1 = 0; i1 < styleMoreList.size(); i1++) {
                if (i1 == i) {
                    styleMoreList.get(i1).setChecked(true);
                } else {
                    styleMoreList.get(i1).setChecked(false);
                }
            }
            styleAdapter.notifyDataSetChanged();
            styleRecyclerView.smoothScrollToPosition(i);
            LogUtil.logUserAction("卡片移动属性", "onCardAppeared" + "出现下标:" + i);
        }

        @Override
        public void onCardCanceled() {
            super.onCardCanceled();
        }

        // Only logs; the last-index check adds one more log line when the final card leaves.
        @Override
        public void onCardDisappeared(View view, int i) {
            LogUtil.logUserAction("卡片移动属性", "onCardDisappeared" + "消失下标:" + i);
            LogUtil.logUserAction("卡片移动属性(适配器数据大小)", blurAdapter.getData().size() - 1 + "");
            if (i == blurAdapter.getData().size() - 1) {
                LogUtil.logUserAction("卡片移动属性", "移动Cared");
            }
        }

        @Override
        public void onCardDragging(Direction b_, float ratio) {
            super.onCardDragging(b_, ratio);
        }

        @Override
        public void onCardRewound() {
            super.onCardRewound();
        }
    };


    /**
     * Creates the view models, finds every view initView uses and reads the launch extras.
     */
    @Override public void initData() {
        super.initData();

        viewModel = new ViewModelProvider(this).get(FaceSwapViewModel.class);
        repository = new ViewModelProvider(this).get(TravelRepository.class);
        // The repository gets its DAO here, before saveHistoryList or saveHistoryDetail can insert
        // through it.
        repository.setDao(new TravelDao());

        saveOneView = findViewById(R.id.tv_save_one);
        saveAllView = findViewById(R.id.tv_save_all);
        enterSwitch = findViewById(R.id.enter_switch);
        styleRecyclerView = findViewById(R.id.rv_style);
        contentLayout = findViewById(R.id.ll_content);
        loadingAnimation = findViewById(R.id.lav_loading_animation);
        progressText = findViewById(R.id.tv_progress);
        cardStackView = findViewById(R.id.card_stack_view);
        rootLayout = findViewById(R.id.main);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(rootLayout);
        backButton = findViewById(R.id.iv_back);
        styleButton = findViewById(R.id.iv_style);
        backButton.setOnClickListener(view -> onBackClick(view));

        // is_history selects the mode: startHistory sets it true and start sets it false.
        isHistory = getIntent().getBooleanExtra("is_history", false);
        if (isHistory) {
            // history_data must be a JSON array of TravelWorldBean; initView calls isEmpty on the
            // parsed result.
            historyData = GsonUtils.fromJson(
                    getIntent().getStringExtra("history_data"),
                    new TypeToken<List<TravelWorldBean>>() {}.getType()
            );
            showSwitch();
            LogUtil.logUserAction("传参带入的数据为：",String.valueOf(historyData));
        } else {
            // style and file_path are taken only when both extras are present; otherwise both
            // fields stay null.
            if (getIntent().getStringExtra("style") != null && getIntent().getStringExtra("file_path") != null) {
                style = getIntent().getStringExtra("style");
                filePath = getIntent().getStringExtra("file_path");
            }
        }
    }

    /**
     * Starts the progress timer and the loading dialog, then gives filePath to downloadFile and,
     * once a File is ready, opens the face-swap stream for the current style. Returns before any
     * request when no file exists at filePath.
     */
    private void compressAndRequest() {
        startTime = System.currentTimeMillis();
        startTimer();

        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
            }
            loadingDialog.setCancelListener();

            // The dialog is told whether the user has no unlock at all.
            boolean isUnVip = !CacheManager.getInstance().hasAnyUnlock();
            loadingDialog.showImageDismissible(R.drawable.icon_face_swap_loading, getResources().getString(R.string.generating), true, isUnVip);
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        downloadFile(filePath, "", 200, new FileDownloadCallback() {
            @Override public void onStart() {

            }

            @Override public void onFileReady(File file) {

                LogUtil.logUserAction("压缩文件(文件大小)", com.blankj.utilcode.util.FileUtils.getSize(file));
                // Expected order per run: onFinish resets state and uses one quota, each onData
                // fills the next loading entry, and onCancel ends the run; isDone makes onComplete
                // run once per run.
                viewModel.requestFaceSwapStream(style, file, new RequestCallback<String>() {
                    //请求是否已结束
                    private boolean isDone = false;

                    //记录开始时间
                    private long startTime = 0;

                    // Refreshes the strip cell and copies the same URL into the card at that
                    // index.
                    private void updateItem(int index, String url) {
                        styleAdapter.notifyItemChanged(index);
                        updateImageUrl(index, url);
                    }

                    // Ends a run: shows the switch, stops the animation and allows save-all.
                    private void onComplete() {
                        showSwitch();

                        stopLoadingAnimation();
                        isDone = true;
                        isReady = true;

                    }

                    // Each event carries one result URL, which goes to the first entry still
                    // loading, so results fill the strip in list order. With A, B and C loading,
                    // the first call fills A and the second fills B; once none is loading, further
                    // results change nothing.
                    @Override public void onData(String result) {
                        LogUtil.logUserAction("接收页面请求状态(接收事件)", String.valueOf(result));
                        List<PhotoStudioMoreStyleBean> data = styleAdapter.getData();

                        for (int i = 0; i < data.size(); i++) {
                            PhotoStudioMoreStyleBean styleBean = data.get(i);
                            if (!styleBean.isLoading()) {
                                continue;
                            }
                            styleBean.setUrl(result);
                            styleBean.setChecked(autoSelect);
                            styleBean.setLoading(false);

                            int index = i;
                            // Adapter updates are posted to the UI thread, while the bean fields
                            // above change on the calling thread.
                            ThreadUtils.runOnUiThread(() ->
                                    updateItem(index, result)
                            );

                            //保存全部历史记录
                            if (autoSelect) {
                                saveHistoryList(startTime);
                            }
                            //保存单个历史记录
                            saveHistoryDetail(styleBean, startTime);

                            // Cleared after the first filled entry, so later results are neither
                            // auto-checked nor trigger another list row.
                            autoSelect = false;
                            break;
                        }
                    }

                    @Override public void onCancel() {
                        //接收页面请求状态
                        LogUtil.logUserAction("接收页面请求状态", "关闭");
                        if (!isDone) runOnUiThread(() -> onComplete());
                    }

                    // Marks the start of a run: resets the three flags, records the run's start
                    // time, clears the photo-set saved flag and uses one ask quota.
                    @Override public void onFinish() {
                        autoSelect = true;
                        isDone = false;
                        isReady = false;
                        //记录开始时间
                        startTime = System.currentTimeMillis();
                        //重置保存状态
                        CacheManager.getInstance().setPhotoSetSaved(false);
                        //消耗配额
                        CacheManager.getInstance().decrementAskQuota();
                        //接收页面请求状态
                        LogUtil.logUserAction("接收页面请求状态", "打开");
                    }

                    @Override public void onFailure(Throwable t) {
                        //接收页面请求状态
                        LogUtil.logUserAction("接收页面请求状态", String.valueOf("异常" + t.toString()));
                        ToastUtils.showShort(getString(R.string.photoset_token_error));
                    }
                });
            }

            @Override public void onError(Throwable t) {
                LogUtil.logUserAction("压缩文件", "出错:" + t.toString());
            }
        });
    }

    /**
     * Cancels any running timer first, then calls updateProgress at once and every 1000 ms on the
     * Timer's own thread.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override public void run() { updateProgress(); }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Nulls both fields, so calling it again, as onDestroy does, has no further effect.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer thread, so the text update is posted to the UI thread. With
     * durationSeconds 100 the step is 1: 37.8 s elapsed shows 37%, and from 100 s on the text
     * stays at 99%, never 100.
     */
    private void updateProgress() {
        int progress = 100 / durationSeconds;

        // The cast truncates the elapsed time to whole seconds before it is multiplied by the
        // step.
        int progressInSecond = (int) ((System.currentTimeMillis() - startTime) / 1000) * progress;

        runOnUiThread(() -> setProgressText((progressInSecond >= 100) ? 99 : progressInSecond));
    }

    private void setProgressText(int progress) {
        progressText.setText(getString(R.string.progress) + progress + "%");
    }

    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * 更新 Blur 列表数据
     *
     * @param index 索引
     * @param url   资源地址
     */
    private void updateImageUrl(int index, String url) {
        // Only imgUrl and the gaussian flag actually change; the other three setters write back
        // the values just read from the same bean. An index past the end of the card list is
        // ignored.
        List<TravelWorldBean> blurData = blurAdapter.getData();

        if (blurData.size() - 1 >= index) {
            TravelWorldBean travelWorldBean = blurData.get(index);
            travelWorldBean.setFaceswapTemplateId(blurData.get(index).getFaceswapTemplateId());
            travelWorldBean.setStyle(blurData.get(index).getStyle());
            travelWorldBean.setTemplateName(blurData.get(index).getTemplateName());
            travelWorldBean.setImgUrl(url);
            travelWorldBean.setGaussian(true);

            blurAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Called from initData in history mode and from onComplete in live mode.
     */
    private void showSwitch() {
        enterSwitch.setVisibility(View.VISIBLE);

        enterSwitch.setOnClickListener(view -> onSwitchClick(view));
    }

    /**
     * Sets the switch to the opposite of the state read at click time and saveEnabled to the new
     * state. Turning it off from checked needs an unlock; without one the subscription page opens
     * and neither value changes.
     */
    private void onSwitchClick(View v) {
        if (enterSwitch.isChecked()) {
            if (!CacheManager.getInstance().hasAnyUnlock()) {
                //跳转支付页面
                NewSubscribeActivity.start(this, "normal_subscription");
                return;
            }
            enterSwitch.setChecked(false);
            saveEnabled = false;
        } else {
            enterSwitch.setChecked(true);
            saveEnabled = true;
        }
    }

    /**
     * Logs the share event, then runs checkAndSave for each checked entry.
     */
    private void onStyleButtonClick(View v) {
        /** 埋点 */
        ActionTracker.track(
                PhotoStudioGenerateActivity.this,
                EventNames.clickShareTimes,
                EventNames.clickShareTimes,
                EventNames.clickShareTimes
        );

        AnalyticsTracker.logEvent(
                EventNames.clickShareTimes
        );
        forEachChecked((styles, index) -> checkAndSave(styles,index));
    }

    /**
     * Calls consumer for each checked entry in list order; reaching a checked entry that is still
     * loading shows a wait toast and stops the loop, including for entries after it.
     */
    private void forEachChecked(IndexedValueCallback<List<PhotoStudioMoreStyleBean>> consumer) {
        List<PhotoStudioMoreStyleBean> styles = styleAdapter.getData();
        for (int i = 0; i < styles.size(); ++i) {
            if (styles.get(i).isChecked()) {
                if (styles.get(i).isLoading()) {
                    ToastUtils.showShort(getString(R.string.please_wait));
                    return;
                }
                consumer.onItem(styles, i);
            }
        }
    }

    /**
     * Share path: an entry without a recorded file is saved first with true, so the share dialog
     * opens after the save; an entry with a file opens the dialog at once.
     */
    private void checkAndSave(List<PhotoStudioMoreStyleBean> styles,int i) {
        PermissionHelper permissionHelper = new PermissionHelper();
        if (permissionHelper.hasStoragePermission(this)) {
            if (styles.get(i).getCacheDirFile() == null) {
                saveImageToCache(i, styles.get(i).getUrl(), true);
            } else {
                showImageDialog(styles.get(i).getCacheDirFile(), true);
            }
        } else {
            // 无权限时请求权限
            permissionHelper.requestStoragePermission(PhotoStudioGenerateActivity.this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (styles.get(i).getCacheDirFile() == null) {
                        saveImageToCache(i, styles.get(i).getUrl(), true);
                    } else {
                        showImageDialog(styles.get(i).getCacheDirFile(), true);
                    }
                }

                @Override
                public void onPermanentlyDenied() {
                    TitleHintDialog.newInstance(
                            PhotoStudioGenerateActivity.this.getString(R.string.permission_needed),
                            PhotoStudioGenerateActivity.this.getString(R.string.permission_open_settings_hint)
                    ).setListener(() -> {
                        // 用户选择"去设置"
                        openSettings();
                    }).show(getSupportFragmentManager(), "");
                }

                private void openSettings() {
                    ShareUtils.openAppSettings(PhotoStudioGenerateActivity.this);
                }

                @Override
                public void onDenied() {
                    PermissionCallbackUtil.notifyGranted(this);
                }
            });
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Checks only the tapped entry and scrolls the card stack to the same position.
     */
    private void onStyleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        List<PhotoStudioMoreStyleBean> styleMoreList = (List<PhotoStudioMoreStyleBean>) adapter.getData();
        for (int i = 0; i < styleMoreList.size(); i++) {
            if (i == position) {
                styleMoreList.get(i).setChecked(true);
            } else {
                styleMoreList.get(i).setChecked(false);
            }
        }

        adapter.notifyDataSetChanged();

        cardStackView.scrollToPosition(position);
    }

    private void saveStyleItem(View view) {
        forEachChecked((styles, index) -> saveCheckedItem(styles, index));
    }

    /**
     * Save-only path: like checkAndSave but passes false, so no share dialog follows, and shows a
     * toast instead when a file is already recorded.
     */
    private void saveCheckedItem(List<PhotoStudioMoreStyleBean> styles, int i) {
        PermissionHelper permissionHelper = new PermissionHelper();
        if (permissionHelper.hasStoragePermission(this)) {
            if (styles.get(i).getCacheDirFile() == null) {
                saveImageToCache(i, styles.get(i).getUrl(), false);
            } else {
                ToastUtils.showShort(getString(R.string.image_saved_already));
            }
        } else {
            // 无权限时请求权限
            permissionHelper.requestStoragePermission(PhotoStudioGenerateActivity.this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (styles.get(i).getCacheDirFile() == null) {
                        saveImageToCache(i, styles.get(i).getUrl(), false);
                    } else {
                        ToastUtils.showShort(getString(R.string.image_saved_already));
                    }
                }

                @Override
                public void onPermanentlyDenied() {
                    TitleHintDialog.newInstance(
                            PhotoStudioGenerateActivity.this.getString(R.string.permission_needed),
                            PhotoStudioGenerateActivity.this.getString(R.string.permission_open_settings_hint)
                    ).setListener(() -> {
                        // 用户选择"去设置"
                        openSettings();
                    }).show(getSupportFragmentManager(), "");
                }

                private void openSettings() {
                    ShareUtils.openAppSettings(PhotoStudioGenerateActivity.this);
                }

                @Override
                public void onDenied() {
                    PermissionCallbackUtil.notifyGranted(this);
                }
            });
        }
    }

    /**
     * Records the target file and the saved flag on the strip entry at index, shows the loading
     * dialog, then starts the save. At 123456 ms with index 2 the name ends in 123456_2.png under
     * StoragePaths.dcimAiDir.
     */
    private void saveImageToCache(int index, Object imgUrl, Boolean isSaveUrl) {
        // The name is the current time in milliseconds followed by the index and imageSuffix.
        File file = new File(StoragePaths.dcimAiDir + System.currentTimeMillis() + "_" + index + imageSuffix);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtil.logUserAction("保存全部创建的文件地址:", String.valueOf(file));
        //储存地址
        styleAdapter.getData().get(index).setCacheDirFile(file);

        styleAdapter.getData().get(index).setSave(true);
        styleAdapter.notifyItemChanged(index);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(PhotoStudioGenerateActivity.this);
        }
        loadingDialog.showImage(R.drawable.icon_face_swap_loading, getResources().getString(R.string.generating), true);
        loadingDialog.show();

        saveImage(file, imgUrl, isSaveUrl);
    }

    /**
     * The URL is handed to GlideHelper as an Object, and the bitmap it delivers goes to
     * saveBitmapFile.
     */
    private void saveImage(File file, Object url, Boolean isSaveUrl) {
        GlideHelper.loadBitmapCallback(this, url, bitmap -> saveBitmapFile(file, isSaveUrl, bitmap));
    }

    /**
     * Writes on a cached background thread, and onSuccess gets the writer's result on the main
     * thread. A false or null result shows the failure toast and closes the dialog; success shows
     * the done icon for 2000 ms, adds the file to the gallery and then calls showImageDialog with
     * isSaveUrl.
     */
    private void saveBitmapFile(File file, Boolean isSaveUrl, Bitmap bitmap) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Override public Boolean doInBackground() {
                // saveEnabled is read when the task runs, not when the save was requested.
                return ImageSaver.saveBitmap(bitmap, file, saveEnabled);
            }

            @Override public void onSuccess(Boolean success) {
                if (!Boolean.TRUE.equals(success)) {
                    ToastUtils.showShort(R.string.save_failure);
                    dismissLater();
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.showImage(R.drawable.icon_complete, getResources().getString(R.string.save_is_success), false);

                    ThreadUtils.runOnUiThreadDelayed(() -> dismissLater(), 2000L);
                }

                ImageSaver.insertIntoGallery(file, uri -> onSaved(file, isSaveUrl, uri));
            }

            private void dismissLater() {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }

            private void onSaved(File file, Boolean isSaveUrl, Uri uri) {
                showImageDialog(file, isSaveUrl);
            }
        });
    }

    /**
     * Does nothing when isUrl is false, which is how save-only calls skip the dialog.
     */
    public void showImageDialog(File file, boolean isUrl) {
        if (isUrl) {
            ImageShareDialog.newInstance(file).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Writes one list row per run from the first strip entry only, skipped while that entry is
     * loading or has no template name; the insert's result and error are ignored.
     */
    private void saveHistoryList(long startTime) {
        LogUtil.logUserAction("创建历史记录(外部列表)", "外部列表");
        List<PhotoStudioMoreStyleBean> styleMoreList = styleAdapter.getData();

        if (styleMoreList.isEmpty()) {
            return;
        }

        if (!styleMoreList.get(0).isLoading()) {
            if (styleMoreList.get(0).getTemplateName() == null) {
                return;
            }

            TravelWorldHistoryEntity historyEntity = new TravelWorldHistoryEntity(
                    styleMoreList.get(0).getFaceswapTemplateId(), CacheManager.getInstance().getLanguagePrefix(),
                    styleMoreList.get(0).getStyle(), System.currentTimeMillis(), startTime
            );

            repository.insertHistory(historyEntity, new OutcomeCallback<Boolean>() {
                @Override public void onResult(Boolean result) {

                }

                @Override public void onError(Throwable t) {

                }
            });
        }
    }

    private void saveHistoryDetail(PhotoStudioMoreStyleBean styleBean, long startTime) {
        LogUtil.logUserAction("创建历史记录(内部详情)", "内部详情");
        // One detail row per filled entry, holding its URL as text, the language prefix, the
        // current time and the run's startTime, with 500 and 800 passed as fixed values.
        TravelWorldEntity travelWorldEntity = new TravelWorldEntity(
                CacheManager.getInstance().getLanguagePrefix(), styleBean.getFaceswapTemplateId(),
                styleBean.getStyle(), styleBean.getTemplateName(), styleBean.getUrl().toString(),
                500L, 800L, System.currentTimeMillis(), startTime
        );

        repository.insertDialog(travelWorldEntity, new OutcomeCallback<Boolean>() {
            @Override public void onResult(Boolean result) {

            }

            @Override public void onError(Throwable t) {

            }
        });
    }

    /**
     * Stack anchored at the top with 3 visible cards, each lower card offset by 8 and scaled by
     * 0.92; cardListener links card changes to the strip.
     */
    private void initCardStack() {
        CardStackLayoutManager manager = new CardStackLayoutManager(this, cardListener);
        manager.setStackFrom(StackFrom.Top);
        manager.setVisibleCount(3);
        manager.setTranslationInterval(8.0f);
        manager.setScaleInterval(0.92f);
        cardStackView.setLayoutManager(manager);
        blurAdapter = new TravelWorldBlurAdapter();
        cardStackView.setAdapter(blurAdapter);
    }

    /**
     * Stops the timer and the animation and cancels the view model's stream.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        stopTimer();
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
        viewModel.cancelStream();
    }

    @Override public void onPause() {
        super.onPause();

        if (loadingAnimation != null) {
            loadingAnimation.pauseAnimation();
        }
    }

    /**
     * Only live mode restarts the animation; history mode never plays it here.
     */
    @Override public void onResume() {
        super.onResume();
        if (!isHistory) {
            if (loadingAnimation != null) {
                loadingAnimation.playAnimation();
            }
        }
    }

    /**
     * Opens history mode; mData must be the JSON list that initData parses.
     */
    public static void startHistory(Context activity, String mData) {
        Intent intent = new Intent(activity, PhotoStudioGenerateActivity.class);
        intent.putExtra("is_history", true);
        intent.putExtra("history_data", mData);
        activity.startActivity(intent);
    }

    /**
     * Opens live mode; mData is the local image path, read back as file_path.
     */
    public static void start(Context activity, String style, String mData) {
        Intent intent = new Intent(activity, PhotoStudioGenerateActivity.class);
        intent.putExtra("is_history", false);
        intent.putExtra("style", style);
        intent.putExtra("file_path", mData);
        activity.startActivity(intent);
    }
}
