/*
 * Shows a purchase screen with a looping background video, a list of purchase options and a
 * purchase button. initData reads the launch extras, presets a product code and binds the views.
 * initView then fills the list from buildSubscribeList according to the subscription type, and for
 * the two promo types starts a countdown whose ticks rebuild the list with the remaining time.
 * Tapping a row selects it and sets productId. The purchase button passes productId to
 * startPurchase, which calls the PurchaseViewModel method for that code, and a "SUCCESS" result
 * closes the screen.
 */
package com.lv.chatgpt.view.new_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.SubscribeBean;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.WebViewActivity;
import com.lv.chatgpt.view.new_view.guide.NewGuidePageActivity;

import app.adapter.SubscribeAdapter;
import app.adapter.SubscribeDiffCallback;
import app.data.CacheManager;
import app.data.EventNames;
import app.dialog.PurchaseConnectionDialog;
import app.support.DelayUtils;
import app.support.FeatureSwitchUtil;
import app.support.LogUtil;
import app.support.MediaUrls;
import app.support.TrialCountdown;
import app.support.PromoCountdownTimer;
import app.support.TodayUtil;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.viewmodel.PurchaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class NewSubscribeActivity extends BaseActivity {


    public TextView purchaseButton;
    public TextView agreementText;
    public PurchaseViewModel purchaseViewModel;
    public SubscribeAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Overwritten in initData from the "subscription_type" extra. initView and buildSubscribeList
     * branch on "normal_subscription", "limited_time_first_subscription" and
     * "newcomer_promo_subscription".
     */
    public String subscriptionType = "normal_subscription";
    public ImageView coverImage;
    public View coverView;
    /**
     * Code sent to startPurchase when the button is tapped. initData presets it to match the row
     * that is first built as selected (id 1 maps to "60002", id 2 to "70002"), and onItemClick
     * replaces it.
     */
    public String productId = "60002";
    public StyledPlayerView playerView = null;
    public ExoPlayer player = null;
    public ImageView closeButton;
    /**
     * Stays empty unless the "subscription_other_type" extra is present. The value
     * "A_set_of_AI_photos" puts the id 6 row at the top of the list.
     */
    public String otherSubscriptionType = "";
    /**
     * Set only through startForResult. It makes a successful AI photo purchase report RESULT_OK to
     * the calling activity.
     */
    public boolean forResult = false;
    /**
     * When true, both the close button and the back key open NewGuidePageActivity before
     * finishing.
     */
    public boolean fromGuidePager;
    /**
     * Each timer is created only when its promo is active, so null means no countdown runs. Both
     * are cancelled in onDestroy.
     */
    public PromoCountdownTimer limitedTimer; // 限时优惠专用
    public TrialCountdown newcomerTimer; // 新人优惠专用

    /**
     * 年度订阅结果处理
     */
    private void onYearlyResult(String s) {
        // On "SUCCESS" the screen finishes 500 ms later on the UI thread. Any other result string
        // is only logged.
        if (s.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500);
        }
        LogUtil.log("订阅的商品(年)", s);
    }

    /**
     * 折扣年度订阅结果处理
     */
    private void onDiscountYearlyResult(String s) {
        if (s.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500);
        }
        LogUtil.log("订阅的商品(折扣年)", s);
    }

    /**
     * 月度订阅结果处理
     */
    private void onMonthlyResult(String s) {
        if (s.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500);
        }
        LogUtil.log("订阅的商品(月)", s);

    }

    /**
     * 周度订阅结果处理
     */
    private void onWeeklyResult(String s) {
        if (s.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500);
        }
        LogUtil.log("订阅的商品(周)", s);

    }

    /**
     * 每次每天单次结果处理
     */
    private void onDailyResult(String s) {
        if (s.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500);
        }
        LogUtil.log("订阅的商品(一次性每天购买)", s);
    }

    /**
     * AI写真购买结果处理
     */
    private void onAiPhotoResult(String s) {
        if (s.equals("SUCCESS")) {
            // With forResult set, RESULT_OK is recorded and the screen finishes at once, so the
            // caller's onActivityResult sees success. Otherwise it uses the same delayed finish as
            // the other handlers.
            if (forResult) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ThreadUtils.runOnUiThreadDelayed(this::finish, 500);
            }
        }
        LogUtil.log("订阅的商品(一套AI写真)", s);
    }

    /**
     * 启动订阅页面
     */
    public static void start(Context context, String subscriptionType) {
        // Passes only the type, so forResult, fromGuidePager and otherSubscriptionType keep their
        // defaults.
        Intent intent = new Intent(context, NewSubscribeActivity.class);
        intent.putExtra("subscription_type", subscriptionType);
        context.startActivity(intent);
    }

    /**
     * 自定义Flag启动
     */
    public static void startWithFlags(Context context, String subscriptionType, int flags) {
        Intent intent = new Intent(context, NewSubscribeActivity.class);
        intent.putExtra("subscription_type", subscriptionType);
        // setFlags replaces all intent flags with the given value. A caller using a non-activity
        // context can pass FLAG_ACTIVITY_NEW_TASK here.
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * 从指南页面启动
     */
    public static void startFromGuide(Context context, String subscriptionType, boolean fromGuide) {
        Intent intent = new Intent(context, NewSubscribeActivity.class);
        intent.putExtra("subscription_type", subscriptionType);
        // This boolean becomes fromGuidePager in initData.
        intent.putExtra("guide_pager_subscription_type", fromGuide);
        context.startActivity(intent);
    }

    /**
     * This is the only launcher that sets "subscription_other_type" and "for_result", so the AI
     * photo row and the RESULT_OK path appear only when the screen is opened this way.
     */
    public static void startForResult(Activity activity, String subscriptionType, int requestCode, String subscriptionOtherType) {
        Intent intent = new Intent(activity, NewSubscribeActivity.class);
        intent.putExtra("subscription_type", subscriptionType);
        intent.putExtra("subscription_other_type", subscriptionOtherType);
        intent.putExtra("for_result", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adapter中对应的商品变量
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are matched by adapter position. The row's id, not its position, decides the
        // product code.
        SubscribeBean current = (SubscribeBean) adapter.getItem(position);
        List items = adapter.getData();

        // 设置选中状态
        for (int j = 0; j < items.size(); j++) {
            // Only the row at the tapped position ends up selected; every other row is cleared.
            SubscribeBean item = (SubscribeBean) items.get(j);
            item.setSelected(j == position);
        }
        // A full refresh is used because two rows change state: the newly tapped row and the
        // previously selected one.
        adapter.notifyDataSetChanged();

        // 记录点击事件
        LogUtil.log("订阅商品code(点击的ID)", String.valueOf(current.getId()));

        // 根据ID设置对应的商品code，如果添加ID则需要添加一个对应的商品变量
        switch (current.getId()) {
            // Ids outside 1 to 6 leave productId unchanged. For example, tapping the id 4 row sets
            // "60001", which startPurchase sends to purchaseMonthly.
            case 1:
                productId = "60002";
                break;
            case 2:
                productId = "70002";
                break;
            case 3:
                productId = "60000";
                break;
            case 4:
                productId = "60001";
                break;
            case 5:
                productId = "50000";
                break;
            case 6:
                productId = "50001";
                break;
        }
    }


    /**
     * Behaves the same as onBackPressed, so the close button and the system back key lead to the
     * same screen.
     */
    private void onBackClick(View v) {
        // 如果来自指南页面，返回指南页面
        if (fromGuidePager) {
            startActivity(new Intent(this, NewGuidePageActivity.class));
            finish();
        } else {
            finish();
        }
    }

    public final void startPurchase(String subscriptionType) {
        LogUtil.log("订阅的商品类型为", subscriptionType);
        // Each code maps to exactly one PurchaseViewModel call, and each call's callback goes to
        // its matching result handler.
        switch (subscriptionType) {
            case "50000":
                purchaseViewModel.purchaseDaily(this, subscriptionType, result -> {
                    onDailyResult(result);
                });
                break;
            case "60001":
                purchaseViewModel.purchaseMonthly(this, subscriptionType, result -> {
                    onMonthlyResult(result);
                });

                break;
            case "60000":
                purchaseViewModel.purchaseWeekly(this, subscriptionType, result -> {
                    onWeeklyResult(result);
                });

                break;
            case "60002":
                purchaseViewModel.purchaseYearly(this, subscriptionType, result -> {
                    onYearlyResult(result);
                });
                break;
            case "70002":
                purchaseViewModel.purchaseDiscountYearly(this, subscriptionType, result -> {
                    onDiscountYearlyResult(result);
                });
                break;
            case "50001":
                purchaseViewModel.purchaseAiPhoto(this, subscriptionType, result -> {
                    onAiPhotoResult(result);
                });
                break;
            // An unrecognised code starts no purchase; the only trace is the log line above.
            default:
                break;
        }
    }

    public final void initPlayer() {
        // onResume calls this method on every resume, so the old player is released first to keep
        // just one player alive.
        if (player != null) {
            player.release();
        }

        player = new ExoPlayer.Builder(this).setRenderersFactory(
                new DefaultRenderersFactory(this)).setTrackSelector(
                new DefaultTrackSelector(this)).setMediaSourceFactory(
                new DefaultMediaSourceFactory(this)).build();
        // The view stays clickable but never shows playback controls, so the video acts as a
        // silent background.
        playerView.setClickable(true);
        playerView.setUseController(false);
        playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS);
        playerView.setShowShuffleButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowRewindButton(false);
        playerView.setControllerAutoShow(false);
        // init player
        playerView.setPlayer(player);
        // The URL comes from MediaUrls. With play-when-ready set, playback starts as soon as
        // prepare finishes loading.
        player.setMediaItem(MediaItem.fromUri(MediaUrls.getSubscribeBgUrl()));
        player.setPlayWhenReady(true);
        player.prepare();
        // REPEAT_MODE_ONE loops the single clip for as long as the screen is shown.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.play();
        // Keeps the static cover image visible until video frames are available.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    // The cover is hidden 200 ms after the player reports ready, rather than at
                    // the same instant.
                    DelayUtils.postDelayed(() -> {
                        coverImage.setVisibility(View.GONE);
                        coverView.setVisibility(View.GONE);
                    }, 200);

                } else if (state == Player.STATE_BUFFERING) {
                    // Only the image comes back during buffering; coverView stays hidden once it
                    // has been hidden.
                    coverImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newsubscribe;
    }

    @Override
    public void initView() {
        // Uses recyclerView, purchaseButton and agreementText, which are assigned only in
        // initData, so initData must already have run.
        super.initView();
        adapter = new SubscribeAdapter();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With the diff callback, setDiffNewData updates only the rows that changed when a
        // countdown tick rebuilds the list.
        adapter.setDiffCallback(new SubscribeDiffCallback());

        // 禁用条目变更动画
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops the rows from flashing each time a tick replaces the
        // list.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // 根据订阅类型设置初始数据
        switch (subscriptionType) {
            // The normal list is built once, with an empty time string, and no timer is started.
            case "normal_subscription":
                adapter.setDiffNewData(buildSubscribeList(subscriptionType, ""));
                break;
            case "limited_time_first_subscription":
                boolean limited = ConfigUtil.getInstance().getBoolean(
                        "LIMITED_TIME_DISCOUNT", false);
                long launchDeadline = ConfigUtil.getInstance().getLong("LAUNCH_DEADLINE", 0);

                // If the promo flag is off or LAUNCH_DEADLINE has passed, the switch exits without
                // giving the adapter any data.
                if (!limited || TodayUtil.isExpired(launchDeadline)) {
                    break;
                }

                // Each tick rebuilds the whole list with the formatted remaining time c, so the
                // promo row's text keeps counting down.
                limitedTimer = new PromoCountdownTimer(
                        launchDeadline,
                        new PromoCountdownTimer.CountdownListener() {
                            @Override
                            public void onTick(String c) {
                                adapter.setDiffNewData(
                                        buildSubscribeList(subscriptionType, c));
                            }

                            // Nothing happens when the timer finishes, so the list built by the
                            // last tick stays on screen.
                            @Override
                            public void onFinish() {
                            }
                        });
                limitedTimer.start();
                break;
            case "newcomer_promo_subscription":
                boolean newcomer = ConfigUtil.getInstance().getBoolean(
                        "NEW_USER_LIMITED_TIME", false);

                // The key is prefixed with the cache's language prefix. A missing value reads as
                // 0.
                long installTime = SPUtils.getInstance().getLong(
                        CacheManager.getInstance().getLanguagePrefix() + "INITIAL_INSTALLATION_TIME",
                        0
                );

                // 仅在新人优惠开启且未过期时开启倒计时
                if (!newcomer || TodayUtil.isOlderThanDay(installTime)) {
                    break;
                }

                newcomerTimer = new TrialCountdown(
                        installTime,
                        new TrialCountdown.TimerCallback() {
                            @Override
                            public void onTick(String c) {
                                adapter.setDiffNewData(buildSubscribeList(subscriptionType, c));
                            }

                            @Override
                            public void onFinish() {
                            }
                        }
                );
                newcomerTimer.start();
                break;
        }


        // 点击处理
        adapter.setOnItemClickListener((a, view, position) -> onItemClick(a, view, position));

        // Taps that come within 2000 ms of an accepted tap are ignored, so a purchase cannot start
        // twice from rapid taps.
        purchaseButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener(true, 2000) {
            @Override
            public void onDebouncingClick(View v) {
                LogUtil.log("订阅商品code", productId);
                // When the feature switch is off, no purchase starts. Instead a dialog is shown,
                // but only if the "PURCHASE_CONNECTION" config string exists.
                if (FeatureSwitchUtil.isEnabled()) {
                    startPurchase(productId);
                } else {
                    try {
                        String config = ConfigUtil.getInstance().getString("PURCHASE_CONNECTION", null);
                        if (config != null) {
                            PurchaseConnectionDialog.newInstance(1, config)
                                    .show(getSupportFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                // Click tracking runs after either branch, so every accepted tap is counted
                // whether or not a purchase started.
                ActionTracker.logAction(NewSubscribeActivity.this, EventNames.purchaseClickTimes, EventNames.purchaseClickTimes, EventNames.purchaseClickTimes);
                AnalyticsTracker.logEvent(EventNames.purchaseClickTimes);
            }
        });

        // In SpanUtils each setClickSpan or setForegroundColor styles the text appended just
        // before it. So the two protocol titles become links and " & " takes the auto-renew color.
        SpanUtils.with(agreementText)

                .append(getString(R.string.string_1532906652849664847))
                .append(getString(R.string.string_user_protocol)).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewSubscribeActivity.this, WebViewActivity.class);
                        intent.putExtra("title_content", getString(R.string.string_user_protocol));
                        intent.putExtra("protocol_address", "https://app-legal.example/privacy-policy.html");


                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Sets the link color and removes the default underline. The second link
                        // below is styled the same way.
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                }).append(" & ").setForegroundColor(getResources().getColor(R.color.auto_renew_service)).append(
                        getString(R.string.string_1532906652849664867))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewSubscribeActivity.this, WebViewActivity.class);
                        intent.putExtra("title_content", getString(R.string.string_1532906652849664867));
                        // The service terms load from a bundled HTML asset rather than over the
                        // network.
                        intent.putExtra("protocol_address", "file:///android_asset/html/service-en.htm");
                        startActivity(intent);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                }).create();
    }

    @Override
    public void initData() {
        super.initData();
        // The other type keeps its "" default when its extra is absent, while forResult and
        // fromGuidePager default to false.
        subscriptionType = getIntent().getStringExtra("subscription_type");
        if(getIntent().getStringExtra("subscription_other_type")!=null){
            otherSubscriptionType = getIntent().getStringExtra("subscription_other_type");
        }

         forResult = getIntent().getBooleanExtra("for_result", false);

        fromGuidePager = getIntent().getBooleanExtra("guide_pager_subscription_type", false);

        // With no type extra the method returns early, leaving the view model and every view field
        // unassigned.
        if (subscriptionType == null) {
            return;
        }
        // Normal mode starts on the id 1 row ("60002"). Every other type starts on the id 2 promo
        // row ("70002").
        if (subscriptionType.equals("normal_subscription")) {
            productId = "60002";
        } else {
            productId = "70002";
        }
        // Scoped to this activity, so the view model survives configuration changes and is shared
        // by all purchase calls made here.
        purchaseViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        coverImage = findViewById(R.id.iv_cover);
        coverView = findViewById(R.id.v_cover);
        playerView = findViewById(R.id.player_view);
        purchaseButton = findViewById(R.id.tv_new_subscription_purchase_button);
        agreementText = findViewById(R.id.tv_new_subscription_agreement);
        recyclerView = findViewById(R.id.recycler_view_new_subscription);
        closeButton = findViewById(R.id.iv_close_button);

        // Pushes the close button below the status bar.
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(closeButton);

        closeButton.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void onBackPressed() {
        // 如果来自指南页面，返回指南页面
        if (fromGuidePager) {
            // Returning from the guide flow reopens the guide page instead of revealing whatever
            // lies beneath this screen.
            startActivity(new Intent(this, NewGuidePageActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops any countdown so no further ticks try to update this
        // activity's adapter.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (newcomerTimer != null) {
            newcomerTimer.cancel();
        }
        if (limitedTimer != null) {
            limitedTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here pairs with onResume, which builds a fresh player rather than resuming this
        // one.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the player from scratch, including the first resume after creation.
        initPlayer();
    }

    /**
     * Rows are built from scratch on every call. Promo rows carry formattedTime, and the existing
     * adapter data decides which row stays selected. For example, normal mode with the AI photo
     * extra gives ids 6, 1, 3, 4, 5, with id 1 selected.
     */
    public final List<SubscribeBean> buildSubscribeList(String subscriptionType, String formattedTime) {
        LogUtil.log("数据类型:", subscriptionType);
        List<SubscribeBean> list = new ArrayList<>();
        // The AI photo row is added first and unselected, before any type-specific row.
        if(otherSubscriptionType!=null&&otherSubscriptionType.equals("A_set_of_AI_photos")){
            list.add(new SubscribeBean(getString(R.string.buy_ai_photo), "", "", getString(R.string.generate_one_photo),false ,false, 6));
        }
        switch (subscriptionType) {
            case "limited_time_first_subscription":
                boolean limitedTimeDiscount=ConfigUtil.getInstance().getBoolean("LIMITED_TIME_DISCOUNT", false);
                long deadline=ConfigUtil.getInstance().getLong("LAUNCH_DEADLINE", 0);
                // The promo condition is checked again on every call, so a tick after the deadline
                // produces a list without the promo row.
                if (!limitedTimeDiscount||TodayUtil.isExpired(deadline)) {
                    break;
                }
                // Reading the current adapter rows lets a rebuild keep the promo row's selected
                // state instead of resetting it on each tick.
                List<SubscribeBean> items2 = adapter.getData();
                // On the first build the adapter is empty, so the promo row starts out selected.
                if (items2.isEmpty()) {
                    list.add(new SubscribeBean(
                            getString(R.string.string_1532906652849664789),
                            getString(R.string.launch_deadline1) + " " + formattedTime,
                            getString(R.string.most_popular),
                            getString(R.string.string_1532906652849664848),
                            true,
                            true,
                            2
                    ));
                } else {
                    for (int i = 0; i < items2.size(); i++) {
                        // Only the id 2 row is rebuilt from the old data; the other old rows are
                        // discarded, and the fixed rows below are created fresh.
                        if (items2.get(i).getId() == 2) {
                            list.add(new SubscribeBean(
                                    getString(R.string.string_1532906652849664789),
                                    getString(R.string.launch_deadline1) + " " + formattedTime,
                                    getString(R.string.most_popular),
                                    getString(R.string.string_1532906652849664848),
                                    true,
                                    items2.get(i).isSelected(),
                                    2
                            ));
                        }
                    }
                }
                break;
            case "newcomer_promo_subscription":
                boolean newcomer=ConfigUtil.getInstance().getBoolean("NEW_USER_LIMITED_TIME", false);
                long installTime= SPUtils.getInstance().getLong(CacheManager.getInstance().getLanguagePrefix()+"INITIAL_INSTALLATION_TIME", 0);
                // Same gating as in initView: the promo row is dropped once the install time is
                // more than a day old, or when the flag is off.
                if (!newcomer||TodayUtil.isOlderThanDay(installTime)) {
                    break;
                }
                List<SubscribeBean> items3 = adapter.getData();
                if (items3.isEmpty()) {
                    // Unlike the limited-time row, this description is joined to formattedTime
                    // without a space between them.
                    list.add(new SubscribeBean(
                            getString(R.string.string_1532906652849664789),
                            getString(R.string.newcomer_exclusive_promotion_description) + formattedTime,
                            getString(R.string.most_popular),
                            getString(R.string.string_1532906652849664848),
                            true,
                            true,
                            2
                    ));
                } else {
                    for (int i = 0; i < items3.size(); i++) {
                        if (items3.get(i).getId() == 2) {
                            list.add(new SubscribeBean(
                                    getString(R.string.string_1532906652849664789),
                                    getString(R.string.newcomer_exclusive_promotion_description) + formattedTime,
                                    getString(R.string.most_popular),
                                    getString(R.string.string_1532906652849664848),
                                    true,
                                    items3.get(i).isSelected(),
                                    2
                            ));
                        }
                    }
                }


                break;
            case "normal_subscription":
                // The normal list has no promo row. Its id 1 row starts selected and carries no
                // time text.
                list.add(new SubscribeBean(
                        getString(R.string.string_1532906652849664789),
                        "",
                        getString(R.string.most_popular),
                        getString(R.string.string_1532906652849664864),
                        false,
                        true,
                        1
                ));
                break;
            default:
                break;
        }
        // These three unselected rows (ids 3, 4 and 5) are appended for every type, after any AI
        // photo, promo or normal row.
        list.add(new SubscribeBean(
                getString(R.string.one_time_purchase),
                "",
                "",
                getString(R.string.example_10_for_1000_daily_uses),
                false,
                false,
                3
        ));
        list.add(new SubscribeBean(
                getString(R.string.week),
                "",
                "",
                getString(R.string.string_1532906652849664869),
                false,
                false,
                4
        ));
        list.add(new SubscribeBean(
                getString(R.string.monthly),
                "",
                getString(R.string.string_1532906652849664787),
                getString(R.string.string_1532906652849664849),
                false,
                false,
                5
        ));
        // The caller passes the result to setDiffNewData, which applies it as the adapter's new
        // data.
        return list;
    }
}
