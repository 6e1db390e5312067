/*
 * Hosts three bottom-navigation tabs and keeps the feature unlock flags in CacheManager up to
 * date. initParams resets those flags, then either trusts an unexpired redemption date or requests
 * a token from the server. For a non-VIP user, a token starts a chain of subscription queries that
 * continues only while isVip stays false. initView builds the fragment list and picks a tab.
 * showFragment tracks the visible tab in currentFragmentIndex, which survives recreation through
 * the saved-state bundle.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.event.RefreshSubscription;
import com.lv.chatgpt.service.FloatingService;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import app.remote.TokenRequester;

import app.support.DeviceInfo;
import app.support.LogUtil;
import app.support.PopupUtil;
import app.support.TodayUtil;

import home.AiArtMenuFragment;
import home.HomeFragment;
import home.ChatHomeFragment;

import app.data.CacheManager;
import app.network.MainThreadExecutor;
import app.network.BackgroundExecutor;
import app.viewmodel.HomeViewModel;
import app.viewmodel.PurchaseViewModel;
import app.vm.SceneViewModel;

import app.session.UserSession;

import app.vm.SceneDao;

import app.dialog.LoadingDialog2;
import app.dialog.UpdateDialog;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;

public class MainActivity extends BaseActivity {
    public BottomNavigationView bottomNav;

    @Override
    public int getLayoutId() {
        return 2131623986;
    }

    public PurchaseViewModel purchaseViewModel;
    public SceneViewModel dataViewModel;
    /**
     * The order is fixed as home, chat, AI art; onNavItemSelected maps menu items to indexes 0, 1
     * and 2 of this list.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no fragment has been shown yet. The value is restored from saved state in
     * initParams.
     */
    public int currentFragmentIndex = -1;
    public HomeViewModel syncViewModel;
    public LoadingDialog2 loadingDialog3;
    public Subscription tokenSubscription;
    /**
     * Cached results of updateAiSwitches. They are true when the config key is absent.
     */
    public boolean textToImageEnabled = false;
    public boolean faceSwapEnabled = false;
    public boolean imgToImgEnabled = false;

    @Override
    public void initParams(Bundle params) {
        super.initParams(params);
        KeyboardUtils.fixAndroidBug5497(this);
        purchaseViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        dataViewModel = new ViewModelProvider(this).get(SceneViewModel.class);
        syncViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        dataViewModel.setSceneDao(new SceneDao());
        if (params != null) {
            // A restored index other than -1 makes initView skip the default home selection. The
            // restored fragments are then picked up by tag in initFragments.
            currentFragmentIndex = params.getInt("lastFragmentIndex", -1);
        }
        bottomNav = findViewById(R.id.bottom_nav);
        loadScenes();
        CacheManager.getInstance().translateMode = ConfigUtil.getInstance().getInt("TRANSLATION_TYPE", 1);
        // The current appKey acts as the default, so it is kept when config has no translation
        // key.
        CacheManager.getInstance().appKey = ConfigUtil.getInstance().getString("MICROSOFT_TRANSLATION_KEY", CacheManager.getInstance().appKey);
        // 重置订阅状态
        CacheManager.getInstance().isPhotoStudioUnlocked = false;
        CacheManager.getInstance().isTravelWorldUnlocked = false;
        CacheManager.getInstance().isChangeFacesUnlocked = false;
        CacheManager.getInstance().isBackgroundReplaceUnlocked = false;
        CacheManager.getInstance().isSceneUnlocked = false;
        CacheManager.getInstance().isImageToImageUnlocked = false;
        // A still-valid redemption code unlocks only the photo studio and skips requestToken, so
        // no subscription queries run. An expired code, or none at all, falls back to the token
        // request.
        if (CacheManager.getInstance().isExchangeOrNot()) {
            if (TodayUtil.isExpired(CacheManager.getInstance().getConversionTime())) {
                // 兑换码过期
                requestToken();
            } else {
                // 兑换码未过期
                CacheManager.getInstance().isPhotoStudioUnlocked = true;
            }
        }else {
            requestToken();
        }
        // Hides the bottom bar while the soft keyboard is open.
        KeyboardUtils.registerSoftInputChangedListener(this, this::updateNavVisibility);
        // Any non-null value for this extra triggers the promotion dialog. onNewIntent repeats the
        // check for an instance that is already running.
        if (getIntent()!=null&&getIntent().getStringExtra("login_main_page")!=null){
            showPromotionDialog();
        }
        if (PermissionUtils.isGrantedDrawOverlays() && CacheManager.getInstance().isFloatingWindowEnabled()) {
            try {
                Intent floatingIntent = new Intent(MainActivity.this, FloatingService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O onward, a service started while the app may be in the
                    // background must use startForegroundService.
                    startForegroundService(floatingIntent);
                } else {
                    startService(floatingIntent);
                }
            }catch (Exception e){
                throw new RuntimeException(e);
            }

        }

        // An UpdateDialog is shown on both outcomes; the success flag is passed through as its
        // first argument, together with the message.
        syncViewModel.checkFirstStart(false, false,new HomeViewModel.VersionCallback() {
            @Override
            public void onVersionResult(boolean success, String message) {
                if (success) {
                    UpdateDialog.newInstance(true, message)
                            .show(getSupportFragmentManager(), "");
                } else {
                    UpdateDialog.newInstance(false, message)
                            .show(getSupportFragmentManager(), "");
                }
            }
        });
    }

    @Override
    public void initView() {
        // A null tint list keeps each icon's own colours instead of tinting them with the
        // selection state.
        bottomNav.setItemIconTintList(null);
        // Must come before any setSelectedItemId call, because it installs the selection listener
        // and fills the list that showFragment indexes.
        initFragments();
        //如果按钮没有被选中执行默认首页
        if (currentFragmentIndex == -1) {
            bottomNav.setSelectedItemId(R.id.nav_home);
        }
        //检测是否包含点击消息通知进入的页面信息
        if (getIntent() != null && getIntent().getStringExtra("NOTIFICATION_KEY") != null) {
            handleNotificationIntent();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without replacing the stored intent, getIntent would keep returning the extras the
        // activity was first started with.
        setIntent(intent);
        if (getIntent()!=null&&getIntent().getStringExtra("login_main_page")!=null){
            showPromotionDialog();
        }
        //检测是否包含点击消息通知进入的页面信息
        if (getIntent() != null && getIntent().getStringExtra("NOTIFICATION_KEY") != null) {
            handleNotificationIntent();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 距上次更新超过一分钟时刷新配置
        if (System.currentTimeMillis() - CacheManager.getInstance().configUpdateTime >= 60000L) {
            // The config is reloaded only after 60000 ms. For example, 59000 ms since the last
            // update skips the reload, while 60000 ms reloads.
            ConfigUtil.getInstance().loadAsync();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initParams so the same tab stays visible after recreation.
        outState.putInt("lastFragmentIndex", currentFragmentIndex);
    }
    private static TokenBean fetchToken(DeviceBean device) throws Exception {
        return TokenRequester.fetchToken(device);
    }

    public final void requestToken() {
        // 网络检测
        if (!NetworkUtils.isConnected()) {
            // With no connection the method returns before any request, so the unlock flags stay
            // at the false values set in initParams.
            ToastUtils.showShort(2131951691);
            return;
        }

        // 关闭之前的loading
        if (loadingDialog3 != null) {
            // Closes any earlier loading dialog so repeated calls never stack dialogs.
            loadingDialog3.dismissLoading();
            loadingDialog3 = null;
        }

        // 显示loading
        loadingDialog3 = new LoadingDialog2(this);
        loadingDialog3.show();

        // 获取设备信息
        DeviceBean deviceBean3 = DeviceInfo.getDeviceBean(LitePalApplication.getContext());

        // 异步请求
        tokenSubscription = Observable.fromCallable(() -> fetchToken(deviceBean3))
                .subscribeOn(BackgroundExecutor.getScheduler()) // 子线程
                .observeOn(MainThreadExecutor.getScheduler()) // 回调主线程
                .subscribe(new Observer<TokenBean>() {
                    @Override
                    public void onNext(TokenBean tokenBean) {
                        // The token is kept both in memory and in SharedPreferences under
                        // "USER_T". The photo studio stays unlocked only while the returned end
                        // day has not expired. The posted RefreshSubscription event lets
                        // subscribers update their state.
                        dismissLoading2();
                        UserSession.getInstance().token = tokenBean.getToken();
                        SPUtils.getInstance().put("USER_T",tokenBean.getToken());
                        CacheManager.getInstance().setConversionTime(tokenBean.endDay);
                        CacheManager.getInstance().isPhotoStudioUnlocked = !TodayUtil.isExpired(tokenBean.endDay);
                        LogUtil.debug("查询登录兑换码时间:", String.valueOf(tokenBean));
                        // 发送更新事件
                        EventBus.getDefault().post(new RefreshSubscription("REDEEM_VIP"));
                        // 执行订阅检查
                        if (!CacheManager.getInstance().isVip()) {
                            scheduleSubscriptionChecks();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading2();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the loading dialog closes, the flags stay false, and no
                        // subscription query runs.
                        dismissLoading2();
                    }
                });
    }

    // 延迟执行订阅查询
    public final void scheduleSubscriptionChecks() {
        // Starts the query chain on the UI thread 500 ms later.
        ThreadUtils.runOnUiThreadDelayed(this::startSubscriptionChecks, 500L);
    }
    private void startSubscriptionChecks() {
        purchaseViewModel.queryDailySubscription(this, this::checkDailySubscription);
    }

    //关闭加载弹窗
    public final void dismissLoading2() {
        // Returns early once the activity is finishing or destroyed, so a late network callback
        // does not touch the dialog.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismissLoading();
            loadingDialog3 = null;
        }

    }
    /**
     * 每日订阅查询
     * @param json
     */
    private void checkDailySubscription(String json) {
        // The travel-world unlock is the inverse of isDaily. Each later step checks isVip again,
        // so the chain stops at the first step where isVip reads true. The json arguments are not
        // read.
        boolean isDaily = CacheManager.getInstance().isDaily();
        CacheManager.getInstance().isTravelWorldUnlocked = !isDaily;
        LogUtil.debug("订阅查询(订阅状态_日)", String.valueOf(CacheManager.getInstance().isVip()));
        if (!CacheManager.getInstance().isVip()) {
            purchaseViewModel.queryWeeklySubscription(this, this::checkWeeklySubscription);
        }
    }
    /**
     * 每周订阅查询
     * @param json
     */
    private void checkWeeklySubscription(String json) {
        LogUtil.debug("订阅查询(订阅状态_周)", String.valueOf(CacheManager.getInstance().isVip()));
        if (!CacheManager.getInstance().isVip()) {
            purchaseViewModel.queryMonthlySubscription(this, this::checkMonthlySubscription);
        }

    }
    /**
     * 每月订阅查询
     * @param json
     */
    private void checkMonthlySubscription(String json) {
        LogUtil.debug("订阅查询(订阅状态_月)", String.valueOf(CacheManager.getInstance().isVip()));
        if (!CacheManager.getInstance().isVip()) {
            // The discounted yearly query comes before the regular yearly one.
            purchaseViewModel.queryDiscountYearlySubscription(this, this::queryYearlySubscription);
        }
    }


    /**
     * 查询年订阅
     */
    private void queryYearlySubscription(String json) {
        if (!CacheManager.getInstance().isVip()) {
            purchaseViewModel.queryYearlySubscription(this, this::checkYearlySubscription);
        }
    }
    /**
     * 每年订阅查询
     * @param json
     */
    private void checkYearlySubscription(String json) {
        LogUtil.debug("订阅查询(订阅状态_年)", String.valueOf(CacheManager.getInstance().isVip()));
        // Any user who is still not VIP gets the yearly popup. If their subscription has also
        // expired, the subscribe page follows 500 ms later.
        if (!CacheManager.getInstance().isVip()) {
            PopupUtil.showYearlyPopup(this);
        }
        if (!CacheManager.getInstance().isVip() && CacheManager.getInstance().isSubscriptionExpired()) {
            // 延迟弹出订阅页面
            ThreadUtils.runOnUiThreadDelayed(this::showSubscribePopover, 500L);
        }
    }

    /**
     * 跳转到普通订阅页面
     */
    private void showSubscribePopover() {
        // The config flag defaults to false, so the subscribe page opens only when config turns it
        // on.
        if (ConfigUtil.getInstance().getBoolean("SUBSCRIPTION_POPOVER", false)) {
            NewSubscribeActivity.start(this, "normal_subscription");
        }
    }

    public final void loadScenes() {
        //用于加载场景data
        dataViewModel.loadScenes();
    }

    /**
     * 接收消息通知页面
     */
    public final void handleNotificationIntent() {
        // Both callers check the extra for null first, so page is never null here. Unknown values
        // fall through without changing the tab, and the AI art tab cannot be reached from a
        // notification.
        String page = getIntent().getStringExtra("NOTIFICATION_KEY");
        switch (page) {
            case "NOTIFICATION_CHAT_PAGE":
                // 跳转到首页
                bottomNav.setSelectedItemId(R.id.nav_home);
                break;
            case "NOTIFICATION_KEYBOARD_PAGE":
                // 跳转到 KeyboardFragment 所在的位置
                bottomNav.setSelectedItemId(R.id.nav_keyboard);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 按下“返回”按钮时，将应用置于后台，不销毁
        moveTaskToBack(true);
    }

    public final void initFragments() {
        // 使用同样的 TAG 尝试从 FragmentManager 获取实例
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (homeFragment != null) {
            fragments.add(homeFragment);
        } else {
            fragments.add(new HomeFragment());
        }
        ChatHomeFragment keyboardFragment = (ChatHomeFragment) getSupportFragmentManager().findFragmentByTag(ChatHomeFragment.class.getSimpleName());
        if (keyboardFragment != null) {
            fragments.add(keyboardFragment);
        } else {
            fragments.add(new ChatHomeFragment());
        }
        AiArtMenuFragment aiDrawFragment = (AiArtMenuFragment) getSupportFragmentManager().findFragmentByTag(AiArtMenuFragment.class.getSimpleName());
        if (aiDrawFragment != null) {
            fragments.add(aiDrawFragment);
        } else {
            fragments.add(new AiArtMenuFragment());
        }

        bottomNav.setOnItemSelectedListener(this::onNavItemSelected);
    }

    /**
     * Opens the AI art menu tab.
     */
    public void openMenu() {
        // Goes through the selection listener, so showFragment(2) runs exactly as if the user had
        // tapped the tab.
        bottomNav.setSelectedItemId(R.id.nav_ai_draw);
    }

    private boolean onNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:

                showFragment(0);
                break;
            case R.id.nav_keyboard:

                showFragment(1);
                break;
            case R.id.nav_ai_draw:

                showFragment(2);
                break;
        }
        // Returning true marks the tapped item as selected in the bar.
        return true;
    }

    public final void showFragment(int index) {
        // Indexes outside the three-item list are ignored.
        if (index < 0 || index >= fragments.size()) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // When the index is -1 nothing is hidden, as on the very first selection.
        if (currentFragmentIndex >= 0 && currentFragmentIndex < fragments.size()) {
            Fragment currentFragment = fragments.get(currentFragmentIndex);
            transaction.hide(currentFragment); // 隐藏当前 Fragment
        }
        Fragment newFragment = fragments.get(index);
        if (!newFragment.isAdded()) {
            // The tag is the simple class name, which is what initFragments and updateAiSwitches
            // look up.
            transaction.add(com.google.android.material.R.id.container, newFragment, newFragment.getClass().getSimpleName());
        }
        try {
            transaction.show(newFragment); // 显示目标 Fragment
            transaction.commit();
            // The index is updated only if commit succeeds. commit throws after the state has been
            // saved, and in that case the previous index is kept.
            currentFragmentIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateNavVisibility(int keyboardHeight) {
        // A height of 0 means the keyboard is closed.
        if (keyboardHeight == 0) {
            bottomNav.setVisibility(View.VISIBLE);
        } else {
            bottomNav.setVisibility(View.GONE);
        }
    }

    public void updateAiSwitches() {
        // An absent key defaults to 1 and means enabled; any other value disables the option. If
        // the AI art tab has never been shown, no fragment is registered under its tag yet, and
        // only the fields are updated.
        textToImageEnabled = ConfigUtil.getInstance().getInt("AI_ART_TEXT_TO_IMG_SWITCH", 1) == 1;
        AiArtMenuFragment aiArtFragment = (AiArtMenuFragment) getSupportFragmentManager().findFragmentByTag(AiArtMenuFragment.class.getSimpleName());
        if (aiArtFragment != null) {
            aiArtFragment.setTextToImgVisible(textToImageEnabled);
        }
        faceSwapEnabled = ConfigUtil.getInstance().getInt("AI_ART_FACE_SWAP_SWITCH", 1) == 1;
        if (aiArtFragment != null) {
            aiArtFragment.setFaceSwapVisible(faceSwapEnabled);
        }
        imgToImgEnabled = ConfigUtil.getInstance().getInt("AI_ART_IMG_TO_IMG_SWITCH", 1) == 1;
        if (aiArtFragment != null) {
            aiArtFragment.setImgToImgVisible(imgToImgEnabled);
        }
    }

    /**
     * EventBus delivers this on the main thread whenever a ConfigUpdateEvent is posted, so switch
     * changes from a config reload reach the AI art tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConfig(ConfigUtil.ConfigUpdateEvent ignored) {
        updateAiSwitches();
    }

}
