/*
 * Builds the home screen from cached scene cards shown in a two-column grid and a role list that
 * feeds both a horizontal selector and a ViewPager2 with one SceneFragment per role, keeping the
 * two in step by position. initView relies on the view models and views that initData assigns, and
 * runs a fixed start sequence: promo banners and timers, grid setup, listeners, then an online
 * role-list load that falls back to the cached list. Subscription state is settled by a chain of
 * PurchaseViewModel queries (daily, weekly, monthly, discounted yearly, yearly) that stops once
 * CacheManager reports any unlock; the last step may show an interstitial and a subscribe page.
 * Sticky EventBus events refresh the grid and the VIP header, and both promo timers are cancelled
 * in onDestroy.
 */
package com.lv.chatgpt.test;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.HomeListRefreshBean;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.event.RefreshHomeDetails;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.service.FloatingService;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.AgreementActivity;
import com.lv.chatgpt.view.SubscribeExpireActivity;
import com.lv.chatgpt.view.new_view.AIKeyboardActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.new_view.SearchActivity;
import com.lv.chatgpt.view.new_view.bg_replace.NewBgReplaceActivity;
import com.lv.chatgpt.view.new_view.chat.AiChatActivity;
import com.lv.chatgpt.view.new_view.chat.NewChatActivity;
import com.lv.chatgpt.view.new_view.faces_wap_template.SwapActivity;
import com.lv.chatgpt.view.new_view.image_to_image.NewImg2ImgActivity;
import com.lv.chatgpt.view.new_view.photo_studio.PhotoStudioActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.NewTxToImgActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.remote.RecordDeleter;
import app.callback.StringListener;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.data.TemplateRepository;
import app.viewmodel.HomeViewModel;
import app.viewmodel.PurchaseViewModel;

import app.session.UserSession;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.support.FragmentDialogUtil;

import app.adapter.PagerAdapter;
import app.adapter.RoleListAdapter;
import app.adapter.SceneGridAdapter;

import app.fragment.SceneFragment;

import app.support.CountdownTimer;
import app.support.FeatureSwitchUtil;
import app.support.GridSpacingDecoration;
import app.support.LogUtil;
import app.support.PromoCountdownTimer;
import app.support.TodayUtil;
import app.support.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.UpdateDialog;
import app.dialog.TransferDialog;

/**
 * 首页主界面
 */
public class TestActivity extends BaseActivity {

    /**
     * ViewPager
     */
    private ViewPager2 homePager;
    /**
     * 首页数据
     */
    private HomeViewModel homeViewModel;
    /**
     * 订阅的ViewModel
     */
    private PurchaseViewModel subscriptionViewModel;
    /**
     * 剩余时长
     */
    private CountdownTimer newUserCountdown;
    /**
     * AI转职倒计时
     */
    private PromoCountdownTimer aiTransferCountdown;
    /**
     * AI转职时间
     */
    private RelativeLayout transferLayout;
    /**
     * AI转职倒计时文案
     */
    private TextView transferText;
    /**
     * 协议图标
     */
    private ImageView agreementIcon;
    /**
     * 会员限时中
     */
    private RelativeLayout newcomerPromoLayout;
    /**
     * 限时文案
     */
    private TextView newUserTimeText;
    /**
     * 会员到期时间
     */
    private LinearLayout vipLayout;
    /**
     * 未成为会员
     */
    private LinearLayout nonVipLayout;
    /**
     * 场景列表
     */
    private SwipeRecyclerView sceneRecycler;
    /**
     * 界面广告
     */
    private boolean frontInsertShown = false;
    /**
     * 角色Recycler
     */
    private SwipeRecyclerView roleRecycler;
    /**
     * 条幅
     */
    private ImageView bannerImage;
    /**
     * 搜索入口
     */
    private LinearLayout searchLayout;
    /**
     * 从登录页面跳转过来
     */
    private boolean fromGuideLogin;
    /**
     * 场景列表提示，有数据时显示
     */
    private TextView emptyHint;
    /**
     * 场景适配器
     */
    private SceneGridAdapter sceneAdapter;
    /**
     * 角色适配器
     */
    private RoleListAdapter roleAdapter;
    /**
     * 登录
     */
    private RelativeLayout loginLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * Steps depend on their order: the banner setup and grid setup use views found in initData,
     * bindListeners needs the sceneAdapter and roleAdapter created by initSceneLists, and
     * updateEmptyView reads the cache only after the grid has been filled from it.
     */
    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.makeStatusBarTransparent(getWindow());
        TemplateRepository.getInstance().loadRows(this, false);
        initIntentData();
        initNewUserData();
        initSceneLists();
        bindListeners();
        updateEmptyView();
        initViewData();
        isSubscribe();
    }

    @Override
    public void initData() {
        super.initData();
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        subscriptionViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        transferLayout = findViewById(R.id.aiTransferLayout);
        transferText = findViewById(R.id.transferText);
        emptyHint = findViewById(R.id.emptyHint);
        nonVipLayout = findViewById(R.id.nonVipLayout);
        vipLayout = findViewById(R.id.vipLayout);
        searchLayout = findViewById(R.id.searchLayout);
        agreementIcon = findViewById(R.id.agreementIcon);
        newUserTimeText = findViewById(R.id.newUserTimeText);
        bannerImage = findViewById(R.id.bannerImage);
        newcomerPromoLayout = findViewById(R.id.newcomerPromoLayout);
        loginLayout = findViewById(R.id.loginLayout);
        sceneRecycler = findViewById(R.id.sceneRecycler);
        roleRecycler = findViewById(R.id.roleRecycler);
        homePager = findViewById(R.id.homePager);
        // The status bar is made transparent in initView, so the banner gets a top margin equal to
        // the status bar height to keep it from being drawn underneath.
        BarUtils.addMarginTopEqualStatusBarHeight(bannerImage);
        // fromGuideLogin is read only by showSubscriptionPopover, where true stops the automatic
        // subscribe page from opening.
        if (getIntent() != null) {
            fromGuideLogin = getIntent().getBooleanExtra("GUIDE_LOGIN_MAIN", false);
        }
        // The same event name is passed to ActionTracker as event, key and value, then logged
        // again through AnalyticsTracker; the click handlers below repeat this pattern.
        String tag = EventNames.homeDetailOpen;
        ActionTracker.track(this, tag, tag, tag);
        AnalyticsTracker.trackEvent(EventNames.homeDetailOpen);
    }

    private void onNewcomerPromoClick(View view) {
        // The string passed to NewSubscribeActivity.start tags where the subscribe page was opened
        // from; this banner uses its own tag, separate from the normal and limited-time entries.
        NewSubscribeActivity.start(this, "newcomer_promo_subscription");
        String tag = EventNames.activityClickCount;
        ActionTracker.track(this, tag, tag, tag);
        AnalyticsTracker.trackEvent(EventNames.activityClickCount);
    }

    private void onAgreementClick(View view) {
        startActivity(new Intent(this, AgreementActivity.class));
    }

    private void onSubscribeExpireClick(View view) {
        startActivity(new Intent(this, SubscribeExpireActivity.class));
    }

    private void onSearchClick(View view) {
        String tag = EventNames.inputBoxDetailClick;
        ActionTracker.track(this, tag, tag, tag);
        AnalyticsTracker.trackEvent(EventNames.inputBoxDetailClick);
        startActivity(new Intent(this, SearchActivity.class));
        // Passing 0 as the exit animation leaves the home page in place while the search page
        // slides up from the bottom.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * Child-view clicks in the scene grid remove that card. The card is removed from the adapter
     * list before the list is saved as home top data, so the cache always matches what is on
     * screen; the hint is then refreshed from that cache.
     */
    private void onSceneItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ToastUtils.showShort(getString(com.lv.chatgpt.R.string.item_success));
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        CacheManager.getInstance().saveHomeTopData(adapter.getData());
        updateEmptyView();
        // The pager is re-aligned to whichever role is checked in the role adapter, which this
        // removal leaves unchanged.
        scrollToCheckedScene(roleAdapter.getData());
        // Posted as sticky so a RefreshHomeDetails subscriber that registers later still receives
        // the last REFRESH event.
        EventBus.getDefault().postSticky(new RefreshHomeDetails(RefreshHomeDetails.REFRESH));
    }

    // open the page that matches the scene's display type
    public void openScene(SceneDetailsBean details) {
        // Tracking and RecordDeleter.deleteRecord with the scene id run before the display check,
        // so they also happen for scenes whose display is null or outside 1 to 8, which open no
        // page.
        Bundle params;
        ActionTracker.track(this, EventNames.sceneUsage, ParamKeys.sceneNameKey, details.getSceneName());
        params = new Bundle();
        params.putString(ParamKeys.sceneNameKey, details.getSceneName());
        AnalyticsTracker.trackEventWithParams(EventNames.sceneUsage, params);
        RecordDeleter.deleteRecord(details.getSceneId());
        // The check is required because a switch on a null String throws NullPointerException.
        if (details.getDisplay() == null) return;
        switch (details.getDisplay()) {
            case "1":
                // Only display type 1 carries the scene details and a session identifier to its
                // page; every other type starts its activity with no extras.
                Intent chatIntent = new Intent(this, NewChatActivity.class);
                chatIntent.putExtra("SCENE_DETAILS_DATA", details);
                chatIntent.putExtra("SESSION_DETAIL_IDENTIFIER", "HOME_ENTER_CONVERSATION");
                startActivity(chatIntent);
                break;
            case "2":
                startActivity(new Intent(this, AIKeyboardActivity.class));
                break;
            case "3":
                startActivity(new Intent(this, NewTxToImgActivity.class));
                break;
            case "4":
                startActivity(new Intent(this, SwapActivity.class));
                break;
            case "5":
                startActivity(new Intent(this, NewBgReplaceActivity.class));
                break;
            case "6":
                startActivity(new Intent(this, NewImg2ImgActivity.class));
                break;
            case "7":
                startActivity(new Intent(this, AiChatActivity.class));
                break;
            case "8":
                startActivity(new Intent(this, PhotoStudioActivity.class));
                break;
        }
    }

    public final void initNewUserData() {
        // The install time key carries the language prefix, and a missing value reads as 0. When
        // TodayUtil.isOlderThanDay reports that time as older, the newcomer banner is hidden
        // whatever the remote flag says.
        long installTime = SPUtils.getInstance().getLong(CacheManager.getInstance().getLanguagePrefix() + "INITIAL_INSTALLATION_TIME", 0L);
        if (TodayUtil.isOlderThanDay(installTime)) {
            newcomerPromoLayout.setVisibility(View.GONE);
        } else {
            boolean newUserPromo = ConfigUtil.getInstance().getBoolean("NEW_USER_LIMITED_TIME", Boolean.FALSE);
            if (newUserPromo) {
                newcomerPromoLayout.setVisibility(View.VISIBLE);
                // The timer receives the text view, the banner and the install time, and is kept
                // in a field so onDestroy can cancel it.
                newUserCountdown = new CountdownTimer(newUserTimeText, newcomerPromoLayout, installTime);
                newUserCountdown.start();
            } else {
                newcomerPromoLayout.setVisibility(View.GONE);
            }
        }

        // AI转职
        boolean showAiTransfer = ConfigUtil.getInstance().getBoolean("AI_TRANSFER_SWITCH", Boolean.FALSE);
        // Both values come from ConfigUtil with defaults of false and 0, so the AI transfer banner
        // stays hidden unless the switch is on and the end time has not expired.
        long endTime = ConfigUtil.getInstance().getLong("AI_TRANSFER_TIME", 0);
        if (showAiTransfer && !TodayUtil.isExpired(endTime)) {
            transferLayout.setVisibility(View.VISIBLE);
            // Each tick writes the timer's formatted text into transferText; on finish the banner
            // hides itself, with no further work.
            aiTransferCountdown = new PromoCountdownTimer(endTime, new PromoCountdownTimer.CountdownListener() {
                @Override
                public void onTick(String text) {
                    transferText.setText(text);
                }

                @Override
                public void onFinish() {
                    transferLayout.setVisibility(View.GONE);
                }
            });
            aiTransferCountdown.start();
        } else {
            transferLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Long-press drag is enabled on both lists here, but the moves themselves are handled by the
     * listeners set in bindListeners.
     */
    public final void initSceneLists() {
        sceneRecycler.setLongPressDragEnabled(true);
        sceneAdapter = new SceneGridAdapter(this);
        sceneRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        sceneRecycler.setAdapter(sceneAdapter);
        // Item spacing uses the 8dp and 6dp dimensions with a transparent divider colour, so only
        // the gaps show.
        sceneRecycler.addItemDecoration(new GridSpacingDecoration(this, getResources().getDimensionPixelSize(R.dimen.padding8dp), getResources().getDimensionPixelSize(R.dimen.padding6dp), getResources().getColor(R.color.transparent)));
        List<SceneDetailsBean> details = CacheManager.getInstance().getHomeTopData();
        // The grid starts from the cached home top data, while the role list stays empty until
        // showSceneList fills it.
        sceneAdapter.setNewInstance(details);
        roleRecycler.setLongPressDragEnabled(true);
        roleAdapter = new RoleListAdapter();
        roleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        roleRecycler.setAdapter(roleAdapter);
    }

    public final void initIntentData() {
        // The three extras are checked independently, so one intent can trigger more than one
        // branch; onNewIntent calls this again after setIntent, so each new intent is handled too.
        if (getIntent() != null && getIntent().getStringExtra("login_main_page") != null) {
            showPromotionDialog();
        }
        if (getIntent() != null && getIntent().getStringExtra("NOTIFICATION_KEY") != null) {
            String tag = EventNames.notificationsOpenedCount;
            ActionTracker.track(this, tag, tag, tag);
            AnalyticsTracker.trackEvent(EventNames.notificationsOpenedCount);
            // handleNotificationKey is reached only after the extra has been checked as non-null,
            // which it needs because it switches on that string.
            handleNotificationKey();
        }
        if (getIntent() != null && getIntent().getStringExtra("NOTICE_TO_PURCHASE") != null) {
            String tag = EventNames.notificationsOpenedCount;
            ActionTracker.track(this, tag, tag, tag);
            AnalyticsTracker.trackEvent(EventNames.notificationsOpenedCount);

            boolean isOpen = ConfigUtil.getInstance().getBoolean("LIMITED_TIME_DISCOUNT", Boolean.FALSE);
            long timeLong = ConfigUtil.getInstance().getLong("LAUNCH_DEADLINE", 0);
            // When the discount flag is off or LAUNCH_DEADLINE has expired, the early return skips
            // only the subscribe page, because this is the last block.
            if (!isOpen || TodayUtil.isExpired(timeLong)) return;
            NewSubscribeActivity.start(this, "limited_time_first_subscription");
        }
    }

    /**
     * 列表数据刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void RefreshListSubscription(HomeListRefreshBean cleanUpBean) {
        // Delivered on the main thread and sticky, so a refresh posted before registration is
        // still applied. Only REFRESH_LIST reloads the grid from the cache; other types are
        // ignored.
        if (cleanUpBean.type.equals(HomeListRefreshBean.TYPE.REFRESH_LIST)) {
            List<SceneDetailsBean> details = CacheManager.getInstance().getHomeTopData();
            sceneAdapter.setNewInstance(details);
        }
    }

    public void updateEmptyView() {
        // The cache is read again on every call, so the hint follows the stored list: gone when it
        // is empty, visible when it has items.
        if (CacheManager.getInstance().getHomeTopData().isEmpty()) {
            emptyHint.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    // Loads the scene list online, fetching a token first when none is stored; falls back to the cached list
    public final void initViewData() {
        // Each failure path, whether no network, a token error or a scene-list error, ends in
        // loadSceneList. Only the token path uses a timeout: 20000 ms, that is 20 seconds, since
        // it makes two requests in a row.
        if (checkNetwork()) {
            if (!isTokenEmpty()) {
                showLoading();
                // The checked role ids from the cache are sent as they stand; a success replaces
                // the selector and the pager through showSceneList.
                homeViewModel.loadScenes(CacheManager.getInstance().getCheckedRoseIds(), new HomeViewModel.SceneListCallback() {
                    @Override
                    public void onSuccess(List<SceneListBean> list) {
                        showSceneList(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadSceneList();
                    }
                });
            } else {
                showLoadingWithTimeout(20000);
                homeViewModel.loadUserToken(new HomeViewModel.TokenCallback() {
                    @Override
                    public void onSuccess(TokenBean token) {
                        // The scene request is made only inside the token success callback, so it
                        // never runs without a freshly loaded token.
                        homeViewModel.loadScenes(CacheManager.getInstance().getCheckedRoseIds(), new HomeViewModel.SceneListCallback() {
                            @Override
                            public void onSuccess(List<SceneListBean> list) {
                                showSceneList(list);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                loadSceneList();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadSceneList();
                    }
                });
            }
        } else {
            loadSceneList();
        }
    }

    /**
     * Fallback for initViewData: it shows the cached role list through showSceneList, which also
     * clears the loading state.
     */
    public final void loadSceneList() {
        // With no cached list, the loading state is cleared and no other view is updated.
        if (CacheManager.getInstance().getSceneListData().isEmpty()) {
            hideLoading();
            return;
        }
        if (!CacheManager.getInstance().getSceneListData().isEmpty()) {
            showSceneList(CacheManager.getInstance().getSceneListData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each timer is null when its banner was never started, hence the checks; cancelling stops
        // ticks from updating the views of a destroyed activity.
        if (newUserCountdown != null) newUserCountdown.cancel();
        if (aiTransferCountdown != null) aiTransferCountdown.cancel();
        UserSession.getInstance().clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first because initIntentData reads getIntent(); without it the
        // extras of the old launch intent would be handled again.
        setIntent(intent);
        initIntentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VIP header is re-read on every resume, so returning from the subscribe pages this
        // activity opens shows the current state; the toggle is the same as in updateVipViews.
        LogUtil.log("赋值VIP(onResume)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) {
            nonVipLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            nonVipLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
        }
    }

    public final void handleNotificationKey() {
        String key = getIntent().getStringExtra("NOTIFICATION_KEY");
        switch (key) {
            case "NOTIFICATION_CHAT_PAGE":
                break;
            case "NOTIFICATION_KEYBOARD_PAGE":
                break;
        }
    }

    public final void scheduleSubscriptionQuery() {
        // The 500 ms delay is run on the UI thread, then the subscription query chain starts from
        // the daily step.
        ThreadUtils.runOnUiThreadDelayed(this::queryAllSubscriptions, 500L);
    }

    public final void isSubscribe() {
        // All six unlock flags are reset before the check, so only the branch below can set one
        // again during this start.
        CacheManager.getInstance().isPhotoStudioUnlocked = false;
        CacheManager.getInstance().isTravelWorldUnlocked = false;
        CacheManager.getInstance().isChangeFacesUnlocked = false;
        CacheManager.getInstance().isBackgroundReplaceUnlocked = false;
        CacheManager.getInstance().isImageToImageUnlocked = false;
        CacheManager.getInstance().isSceneUnlocked = false;
        long conversionTime = CacheManager.getInstance().getConversionTime();
        // An expired conversion time leads to the online subscription check. Otherwise only the
        // photo studio flag is restored, and a sticky REDEEM_VIP event makes RefreshSubscription
        // redraw the header.
        if (TodayUtil.isExpired(conversionTime)) {
            checkNetworkAndSubscribe();
        } else {
            CacheManager.getInstance().isPhotoStudioUnlocked = true;
            EventBus.getDefault().postSticky(new RefreshSubscription("REDEEM_VIP"));
        }
        // The floating service starts only when overlay permission is granted and the cached
        // setting enables it.
        if (PermissionUtils.isGrantedDrawOverlays()) {
            if (CacheManager.getInstance().isFloatingWindowEnabled()) {
                try {
                    Intent serviceIntent = new Intent(this, FloatingService.class);
                    // From Android 8.0 (API 26) the service must be started with
                    // startForegroundService; older versions use startService. Any exception is
                    // rethrown as a RuntimeException.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        homeViewModel.checkFirstStart(false, false, new HomeViewModel.VersionCallback() {
            @Override
            public void onVersionResult(boolean isLatest, String downloadUrl) {
                // UpdateDialog is shown in both branches with the same download URL; only the
                // boolean passed to newInstance differs.
                if (isLatest) {
                    try {
                        UpdateDialog.newInstance(Boolean.TRUE, downloadUrl).show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    try {
                        UpdateDialog.newInstance(Boolean.FALSE, downloadUrl).show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    private void queryAllSubscriptions() {
        // Each step's callback handles one result and starts the next query: daily, weekly,
        // monthly, discounted yearly, then yearly. A step returns early once hasAnyUnlock is true;
        // for example, an unlock found after the weekly query skips the monthly, discounted yearly
        // and yearly queries, so no interstitial or popover follows.
        subscriptionViewModel.queryDailySubscription(this, isManual -> queryDailySubscription(isManual));
    }

    private void queryDailySubscription(String isPopup) {
        LogUtil.log("订阅查询(订阅状态_日)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) return;
        subscriptionViewModel.queryWeeklySubscription(this, isManual -> queryWeeklySubscription(isManual));
    }

    private void queryMonthlySubscription(String isPopup) {
        LogUtil.log("订阅查询(订阅状态_月)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) return;
        subscriptionViewModel.queryDiscountYearlySubscription(this, isManual -> queryDiscountYearlySubscription(isManual));
    }

    private void queryYearlySubscription(String isPopup) {
        LogUtil.log("订阅查询(订阅状态_年)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        // Ends the chain, so it runs only when no earlier step found an unlock. It always calls
        // showInterstitialAd, and queues the popover after 500 ms only when there is still no
        // unlock, checkFirstDailySubscription is true and the feature switch is on.
        boolean ifSubscription = CacheManager.getInstance().hasAnyUnlock();
        showInterstitialAd();
        if (!CacheManager.getInstance().hasAnyUnlock() && CacheManager.getInstance().checkFirstDailySubscription() && FeatureSwitchUtil.isEnabled()) {
            ThreadUtils.runOnUiThreadDelayed(this::showSubscriptionPopover, 500L);
        }
    }

    private void queryDiscountYearlySubscription(String isPopup) {
        LogUtil.log("订阅查询(订阅状态_折扣年)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) return;
        subscriptionViewModel.queryYearlySubscription(this, isManual -> queryYearlySubscription(isManual));
    }

    private void queryWeeklySubscription(String isPopup) {
        LogUtil.log("订阅查询(订阅状态_周)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        if (CacheManager.getInstance().hasAnyUnlock()) return;
        subscriptionViewModel.queryMonthlySubscription(this, isManual -> queryMonthlySubscription(isManual));
    }

    public final void showInterstitialAd() {
        // frontInsertShown is only ever set to true, so across onMessage and onPair only the first
        // callback in this activity's lifetime acts. Only onMessage can go on to show the
        // CacheManager dialog, and only when FRONT_PAGE_INSERTS is on.
        if (FeatureSwitchUtil.isEnabled()) {
            FragmentDialogUtil.showPopup(this, new StringListener() {
                @Override
                public void onMessage(String msg) {
                    if (frontInsertShown) return;
                    frontInsertShown = true;
                    if (ConfigUtil.getInstance().getBoolean("FRONT_PAGE_INSERTS", Boolean.FALSE)) {
                        CacheManager.getInstance().showDialogIfEligible(TestActivity.this);
                    }
                }

                @Override
                public void onPair(String tab, String msg) {
                    if (frontInsertShown) return;
                    frontInsertShown = true;
                }
            });
        }
    }

    public final void bindListeners() {
        sceneRecycler.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The dragged item is moved by adjacent swaps so the items between keep their
                // order. For [A,B,C,D] dragged from 1 to 3: swap(1,2) gives A,C,B,D and swap(2,3)
                // gives A,C,D,B. A single swap(1,3) would give A,D,C,B instead.
                int fromPosition = source.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(getSceneAdapter().getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(getSceneAdapter().getData(), i, i - 1);
                    }
                }
                getSceneAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder source) {
            }
        });

        roleRecycler.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                // The item at index 0 and any role whose id is 0 cannot be dragged, and nothing
                // may be dropped onto index 0, so the first entry stays fixed.
                if (fromPosition == 0 || roleAdapter.getData().get(fromPosition).getRoleId() == 0L) {
                    return false;
                }
                if (toPosition == 0) {
                    return false;
                }
                // A single swap is used here, unlike the grid: moving from 2 to 4 exchanges
                // exactly those two roles and leaves index 3 in place.
                Collections.swap(roleAdapter.getData(), fromPosition, toPosition);
                roleAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder source) {
            }
        });

        // Each time the touch state returns to idle, the role order is saved and showSceneList
        // rebuilds the pager, so fragment positions match the new order.
        roleRecycler.setOnItemStateChangedListener((viewHolder, state) -> {
            if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
                CacheManager.getInstance().saveSceneListData(roleAdapter.getData());
                showSceneList(roleAdapter.getData());
            }
        });

        roleAdapter.setOnItemClickListener((adapter, view, position) -> onRoleClick(adapter, view, position));

        homePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping the pager passes the new position to homeViewModel.selectScene along
                // with the role adapter and recycler; role clicks go the other way through
                // scrollPagerTo.
                homeViewModel.selectScene(roleAdapter, roleRecycler, position);
                LogUtil.log("切换ViewPager", String.valueOf(homePager.getCurrentItem()));
            }
        });

        newcomerPromoLayout.setOnClickListener(v -> onNewcomerPromoClick(v));
        loginLayout.setOnClickListener(v -> onLoginClick(v));
        agreementIcon.setOnClickListener(v -> onAgreementClick(v));
        nonVipLayout.setOnClickListener(v -> onNonVipClick(v));
        vipLayout.setOnClickListener(v -> onSubscribeExpireClick(v));
        searchLayout.setOnClickListener(v -> onSearchClick(v));
        transferLayout.setOnClickListener(v -> onTransferClick(v));

        // Child-view clicks delete a card, while clicks on the card itself open its scene.
        sceneAdapter.setOnItemChildClickListener((adapter, view, position) -> onSceneItemChildClick(adapter, view, position));
        sceneAdapter.setOnItemClickListener((adapter, view, position) -> onSceneItemClick(adapter, view, position));
    }

    private void showSubscriptionPopover() {
        // The page opens only when the remote SUBSCRIPTION_POPOVER flag is on and the user did not
        // arrive from the guide login.
        if (ConfigUtil.getInstance().getBoolean("SUBSCRIPTION_POPOVER", Boolean.FALSE)) {
            if (fromGuideLogin) return;
            NewSubscribeActivity.start(this, "normal_subscription");
        }
    }

    private void onNonVipClick(View view) {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

    public final void checkNetworkAndSubscribe() {
        // When offline, a toast is shown and nothing else runs; otherwise the chain is queued only
        // while nothing is unlocked yet.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.toast_network_error);
            return;
        }
        if (!CacheManager.getInstance().hasAnyUnlock()) {
            scheduleSubscriptionQuery();
        }
    }

    public final void scrollToCheckedScene(List<SceneListBean> list) {
        if (homePager == null) return;
        // A post is made for every checked role, and posts run in order, so the last checked one
        // wins: with roles 1 and 3 checked, the pager ends on page 3. Posting waits until the
        // adapter just set in showSceneList has been applied.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                // The index is copied because the lambda needs an effectively final value.
                int index = i;
                homePager.post(() -> scrollPagerTo(index));
            }
        }
    }

    public final void showSceneList(List<SceneListBean> list) {
        hideLoading();
        // The same list feeds the role adapter and the pager, which gets a new adapter on each
        // call, so selector index i always matches page i. onRoleClick and selectScene depend on
        // this.
        roleAdapter.setList(list);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            fragments.add(SceneFragment.newInstance(list.get(i)));
        }
        PagerAdapter pagerAdapter = new PagerAdapter(this, fragments);
        homePager.setAdapter(pagerAdapter);
        scrollToCheckedScene(list);
    }

    private void scrollPagerTo(int index) {
        homePager.setCurrentItem(index);
    }

    private void onTransferClick(View view) {
        TransferDialog.getInstance().show(getSupportFragmentManager(), "");
    }

    /**
     * The grid's move listener reads the adapter's data list through this getter.
     */
    public SceneGridAdapter getSceneAdapter() {
        return sceneAdapter;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void RefreshSubscription(RefreshSubscription event) {
        // Delivered on a background thread, so the view work is handed to the UI thread. Being
        // sticky, the REDEEM_VIP event that isSubscribe posts is still received.
        ThreadUtils.runOnUiThread(this::updateVipViews);
    }

    private void updateVipViews() {
        LogUtil.log("赋值VIP(Subscribe)", String.valueOf(CacheManager.getInstance().hasAnyUnlock()));
        // With any unlock, the VIP layout shows and opens the expiry page when tapped; otherwise
        // the non-VIP layout shows and opens the normal subscribe page.
        if (CacheManager.getInstance().hasAnyUnlock()) {
            nonVipLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            nonVipLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
        }
    }

    private void onLoginClick(View view) {
        showPromotionDialog();
    }

    private void onRoleClick(BaseQuickAdapter adapter, View view, int position) {
        // The selector position is used directly as the page index, which holds because
        // showSceneList builds both from one list.
        scrollPagerTo(position);
    }

    private void onSceneItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because the grid is filled only with SceneDetailsBean lists taken from
        // the home top cache.
        SceneDetailsBean details = (SceneDetailsBean) adapter.getData().get(position);
        openScene(details);
    }
}
