/*
 * Shows a newcomer discount paywall with four plan cards (annual, monthly, weekly, one-time) and
 * starts a purchase for whichever card is selected. initData binds the views, reads the optional
 * ACTIVITY_IDENTIFICATION extra and calls setupPrices, which fills locale-dependent price text and
 * may start one countdown. initView then wires the click handlers, so it needs initData to have
 * run first. Card taps only change the selection styling and selectedProductId. The purchase
 * button reads that id and either opens a purchase-connection dialog in the Chinese locale or
 * passes the id to startPurchase, whose view-model callbacks close the screen on success;
 * onDestroy cancels any countdown that was started.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.util.ConfigUtil;

import app.data.CacheManager;
import app.data.EventNames;
import app.support.CountdownTimer;
import app.support.IdGenerator;
import app.support.CountdownTextView;
import app.support.LogUtil;
import app.viewmodel.PurchaseViewModel;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import app.dialog.PurchaseConnectionDialog;

/**
 * 新人折扣订阅界面
 */
public class NewcomerDiscountSubscribeActivity extends BaseActivity {

    /**
     * ACTIVITY_IDENTIFICATION
     */
    public String activationIdentifier;

    //-------获取view---------
    /**
     * 购买按钮
     */
    public TextView purchaseButton;
    /**
     * 协议文本
     */

    public TextView agreementText;
    /**
     * 关闭按钮
     */

    public ImageView closeButton;
    /**
     * 年卡套餐卡片
     */


    //-----订阅界面文本和图片信息--------
    public ConstraintLayout  annualCard;
    /**
     * 年卡标题
     */

    public TextView annualTitle;
    /**
     * 年卡价格
     */

    public TextView annualPrice;
    /**
     * 年卡原价
     */
    public TextView annualOriginalPrice;

    /**
     * 月卡套餐卡片
     */
    public ConstraintLayout monthlyCard;

    /**
     * 月卡标题
     */

    public TextView monthlyTitle;
    /**
     * 月卡价格
     */
    public TextView monthlyPrice;

    /**
     * Weekly plan card; tapping it makes "60000" the selected id, which startPurchase routes to
     * purchaseWeekly.
     */
    public ConstraintLayout weeklyCard;
    /**
     * 周卡标题
     */
    public TextView weeklyTitle;
    /**
     * 周卡价格
     */
    public TextView weeklyPrice;

    /**
     * One-time plan card; tapping it makes "50000" the selected id, which startPurchase routes to
     * purchaseDaily.
     */
    public ConstraintLayout oneTimeCard;
    /**
     * 一次性会员标题
     */
    public TextView oneTimeTitle;
    /**
     * 一次性会员价格
     */
    public TextView oneTimePrice;

    /**
     * 每日免费次数文本
     */
    public TextView dailyTimesText;

    /**
     * Created in initData and scoped to this activity; startPurchase uses it for all four purchase
     * flows and passes this activity as the first argument.
     */
    public PurchaseViewModel viewModel;

    /**
     * 新人倒计时--
     */
    public CountdownTimer annualCountdown;
    /**
     * 根据设置进行倒计时--
     */
    public CountdownTextView launchCountdown;

    /**
     * 当前选中的商品,默认选择年卡单选
     */
    public String selectedProductId = "70002";

    @Override
    public int getLayoutId() {
        return R.layout.activity_newcomer_discount_subscribe;
    }

    @Override
    public void initView() {
        // Every view touched here (close button, cards, texts) is assigned in initData, so
        // initData must already have run or these calls hit null fields.
        super.initView();
        closeButton.setOnClickListener(this::onCloseClicked);

        // Falls back to 5 when the config has no DEFAULT_TIMES_PER_DAY; the text is built from
        // three pieces, for example everyday_send_you + "5" + free_credit_of_generation.
        int defaultTimesPerDay = ConfigUtil.getInstance().getInt("DEFAULT_TIMES_PER_DAY", 5);
        SpanUtils.with(dailyTimesText)
                .append(getString(R.string.everyday_send_you)).append(String.valueOf(defaultTimesPerDay)).append(getString(R.string.free_credit_of_generation))
                .create();

        // Debounced so that repeated taps inside the 2000 ms window do not open several dialogs or
        // start several purchase flows.
        purchaseButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener(true,2000) {
            @Override
            public void onDebouncingClick(View v) {

                // The Chinese locale skips in-app billing: it only shows the purchase-connection
                // dialog, and only when PURCHASE_CONNECTION is configured. When it is missing, the
                // tap does nothing but still gets counted below.
                if (IdGenerator.isChinese()){
                    try {
                        String purchaseConnection = ConfigUtil.getInstance().getString("PURCHASE_CONNECTION",null);
                        if (purchaseConnection !=null) {
                            PurchaseConnectionDialog.newInstance(1,purchaseConnection)
                                    .show(NewcomerDiscountSubscribeActivity.this.getSupportFragmentManager(),"");
                        }

                    }catch (Exception e){
                        // Any exception from reading the config or showing the dialog is wrapped
                        // as unchecked and propagates out of the click handler.
                        throw new RuntimeException(e);
                    }

                }else {
                   // Uses whatever id the last card tap stored, which is the annual id "70002" if
                   // no card was tapped.
                   NewcomerDiscountSubscribeActivity.this.startPurchase(selectedProductId);
                }
                //点击次数统计
                ActionTracker.track(NewcomerDiscountSubscribeActivity.this, EventNames.purchaseClickTimes,
                        EventNames.purchaseClickTimes,EventNames.purchaseClickTimes);
                // The click counters run after both branches, on every debounced tap, whether or
                // not a dialog or purchase actually started.
                AnalyticsTracker.logEvent(EventNames.purchaseClickTimes);
            }
        });

        // Annual and monthly use method references, while weekly and one-time use inline listeners
        // that follow the same pattern. A new card must be added to all four handlers.
        annualCard.setOnClickListener(this::selectAnnualPlan);
        monthlyCard.setOnClickListener(this::selectMonthlyPlan);


        //周会员
        weeklyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card handler repaints all four backgrounds and selection states, so exactly
                // one card looks selected regardless of the previous choice.
                annualCard.setBackgroundResource(R.drawable.   shape_rect_unselected);
                monthlyCard.setBackgroundResource(R.drawable.  shape_rect_unselected);
                weeklyCard.setBackgroundResource(R.drawable.   shape_rect_selected);
                oneTimeCard.setBackgroundResource(R.drawable.  shape_rect_unselected);

                annualTitle.setSelected(false);
                annualPrice.setSelected(false);
                annualOriginalPrice.setSelected(false);
                monthlyTitle.setSelected(false);
                monthlyPrice.setSelected(false);
                weeklyTitle.setSelected(true);
                weeklyPrice.setSelected(true);
                oneTimeTitle.setSelected(false);
                oneTimePrice.setSelected(false);
                // The id must match a case in startPurchase; an unmatched id makes the purchase
                // button do nothing outside the Chinese locale.
                selectedProductId = "60000";
            }
        });

        //一次性会员
        oneTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annualCard.setBackgroundResource(R.drawable.   shape_rect_unselected);
                monthlyCard.setBackgroundResource(R.drawable.  shape_rect_unselected);
                weeklyCard.setBackgroundResource(R.drawable.   shape_rect_unselected);
                oneTimeCard.setBackgroundResource(R.drawable.  shape_rect_selected);

                annualTitle.setSelected(false);
                annualPrice.setSelected(false);
                annualOriginalPrice.setSelected(false);
                monthlyTitle.setSelected(false);
                monthlyPrice.setSelected(false);
                weeklyTitle.setSelected(false);
                weeklyPrice.setSelected(false);
                oneTimeTitle.setSelected(true);
                oneTimePrice.setSelected(true);
                // Routes to purchaseDaily in startPurchase.
                selectedProductId = "50000";
            }
        });


        //--条款设置--
        SpanUtils.with(agreementText)
                .append(getString(R.string.agreementText))
                .append(getString(R.string.privacyPolicyText))
                .setClickSpan(new ClickableSpan() {
                    // Opens WebViewActivity, passing the page title and page location under the
                    // title_content and protocol_address extra keys, which that activity reads.
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(NewcomerDiscountSubscribeActivity.this, WebViewActivity.class);
                        intent.putExtra("title_content", getString(R.string.privacyPolicyText));
                        intent.putExtra("protocol_address", "https://policy.example/privacy-policy.html");
                        startActivity(intent);
                    }

                    // Keeps the default link paint, then replaces its color and turns off the
                    // underline so the link matches the surrounding text style.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#7459FF")); // 设置字体颜色
                        ds.setUnderlineText(false); // 移除下划线
                    }
                }).append(" & ").setForegroundColor(getResources().getColor(com.lv.chatgpt.R.color.luoying20)) // 设置非点击部分的颜色
                .append(getString(R.string.service_agreement))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(NewcomerDiscountSubscribeActivity.this, WebViewActivity.class);
                        intent.putExtra("title_content", getString(R.string.service_agreement)); // 标题
                        // The service agreement is loaded from a bundled asset page rather than
                        // over the network.
                        intent.putExtra("protocol_address", "file:///android_asset/html/service-en.htm"); // 服务协议地址
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#7459FF")); // 设置字体颜色
                        ds.setUnderlineText(false); // 移除下划线
                    }
                }).create();


    }

    @Override
    public void initData() {
        super.initData();
        // Created before the views are bound so it exists before any purchase button tap can reach
        // startPurchase.
        viewModel =  new ViewModelProvider(this).get(PurchaseViewModel.class);

        agreementText = findViewById(R.id.agreementText);
        purchaseButton = findViewById(R.id.purchaseButton);
        closeButton = findViewById(R.id.closeButton);
        // Adds a top margin equal to the status bar height so the close button is not drawn under
        // the status bar.
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(closeButton);


        annualCard = findViewById(R.id.annualCard);
        annualTitle = findViewById(R.id.annualTitle);

        annualPrice = findViewById(R.id.annualPrice);
        annualOriginalPrice = findViewById(R.id.annualOriginalPrice);
        // Marks the annual texts as selected to match the default selectedProductId of "70002".
        annualTitle.setSelected(true);
        annualPrice.setSelected(true);
        annualOriginalPrice.setSelected(true);
        // These two views are declared further down the class; setupPrices, called at the end of
        // this method, writes to them.
        countdownLabel = findViewById(R.id.countdownLabel);
        countdownView = findViewById(R.id.countdownView);


        monthlyCard = findViewById(R.id.monthlyCard);
        monthlyTitle = findViewById(R.id.monthlyTitle);
        monthlyPrice = findViewById(R.id.monthlyPrice);

        weeklyCard = findViewById(R.id.weeklyCard);
        weeklyTitle = findViewById(R.id.weeklyTitle);
        weeklyPrice = findViewById(R.id.weeklyPrice);

        oneTimeCard = findViewById(R.id.oneTimeCard);
        oneTimeTitle = findViewById(R.id.oneTimeTitle);
        oneTimePrice = findViewById(R.id.oneTimePrice);
        dailyTimesText = findViewById(R.id.dailyTimesText);

        // The identifier has to be read before setupPrices runs, because setupPrices uses it to
        // choose which countdown to start.
        if (getIntent() != null && getIntent().getStringExtra("ACTIVITY_IDENTIFICATION") != null) {
            activationIdentifier = getIntent().getStringExtra("ACTIVITY_IDENTIFICATION");
        }

        //订阅项设置配置价格
        setupPrices();
    }

    /**
     * Label and timer text for the optional offer countdown; both are set in initData and written
     * by setupPrices.
     */
    public TextView countdownView;
    public TextView countdownLabel;

    /**
     * Writes the price text for the current locale, then starts at most one countdown chosen by
     * activationIdentifier. It needs the views and activationIdentifier to be assigned first, so
     * it is called at the end of initData.
     */
    public final void setupPrices() {

        // In the Chinese locale each price is built as a 16dp currency sign followed by a 28dp
        // amount. Other locales only get the struck-through original price here.
        if (IdGenerator.isChinese()){
            SpanUtils.with(annualPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16)).append("98").setFontSize(SizeUtils.dp2px(28))
                    .create();

            SpanUtils.with(monthlyPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16)).append("38.8").setFontSize(SizeUtils.dp2px(28))
                    .create();

            SpanUtils.with(weeklyPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16)).append("18.8").setFontSize(SizeUtils.dp2px(28))
                    .create();

            SpanUtils.with(oneTimePrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16)).append("8.8").setFontSize(SizeUtils.dp2px(28))
                    .create();

            // The annual original price is shown struck through next to the discounted annual
            // price.
            SpanUtils.with(annualOriginalPrice)
                    .append("¥188.8").setStrikethrough()
                    .create();
        }else {
            SpanUtils.with(annualOriginalPrice)
                    .append("$25.99").setStrikethrough()
                    .create();
        }

        // 未传入活动标识时不显示倒计时
        if (activationIdentifier == null) {
            // Without an identifier, neither timer is created and both timer fields stay null for
            // onDestroy.
            return;
        }

        switch (activationIdentifier) {
            // A time-limited offer counts down to the configured LAUNCH_DEADLINE, which falls back
            // to 0 when that key is missing.
            case "TIME_LIMIT":
                countdownLabel.setText(getString(R.string.limited_time_offer_2_99));
                long launchDeadline = ConfigUtil.getInstance().getLong("LAUNCH_DEADLINE", 0);
                // The timer is kept in a field so that onDestroy can cancel it.
                launchCountdown = new CountdownTextView(countdownView, launchDeadline); // ========当前活动倒计时
                launchCountdown.start();
                break;
            case "NEW_PERSON":
                countdownLabel.setText(getString(R.string.newcomer_exclusive));
                // The newcomer offer reads a language-prefixed INITIAL_INSTALLATION_TIME
                // preference, so each language prefix keeps its own value; it falls back to 0 when
                // the key is absent.
                long newbieDeadline = SPUtils.getInstance().getLong(CacheManager.getInstance().getLanguagePrefix() + "INITIAL_INSTALLATION_TIME", 0);
                annualCountdown = new CountdownTimer(countdownView, newbieDeadline);//==========初始化安装时间开始倒计时
                annualCountdown.start();
                break;
            // Any other identifier leaves the countdown label and view as they are and starts no
            // timer.
            default:

                break;
        }
    }

    /**
     * 选择年卡套餐
     */
    private void selectAnnualPlan(View view) {
        // 更新UI以反映选择
        annualCard.setBackgroundResource(R.drawable.shape_rect_selected);
        monthlyCard.setBackgroundResource(R.drawable.  shape_rect_unselected);
        weeklyCard.setBackgroundResource(R.drawable.   shape_rect_unselected);
        oneTimeCard.setBackgroundResource(R.drawable.  shape_rect_unselected);

        // The annual original price is toggled along with the annual title and price, so its
        // selected styling follows the card.
        annualTitle.setSelected(true);
        annualPrice.setSelected(true);
        annualOriginalPrice.setSelected(true);
        monthlyTitle.setSelected(false);
        monthlyPrice.setSelected(false);
        weeklyTitle.setSelected(false);
        weeklyPrice.setSelected(false);
        oneTimeTitle.setSelected(false);
        oneTimePrice.setSelected(false);



        // 设置选中的商品ID为年卡套餐
        selectedProductId = "70002";

    }

    /**
     * 选择月度套餐
     */
    private void selectMonthlyPlan(View view) {
        // 更新UI以反映选择
        annualCard.setBackgroundResource(R.drawable.  shape_rect_unselected);
        // Same pattern as the annual handler, with only the monthly card and texts marked as
        // selected.
        monthlyCard.setBackgroundResource(R.drawable.shape_rect_selected);
        weeklyCard.setBackgroundResource(R.drawable.  shape_rect_unselected);
        oneTimeCard.setBackgroundResource(R.drawable.   shape_rect_unselected);

        annualTitle.setSelected(false);
        annualPrice.setSelected(false);
        annualOriginalPrice.setSelected(false);
        monthlyTitle.setSelected(true);
        monthlyPrice.setSelected(true);
        weeklyTitle.setSelected(false);
        weeklyPrice.setSelected(false);
        oneTimeTitle.setSelected(false);
        oneTimePrice.setSelected(false);


        // 设置选中的商品ID为月度套餐
        selectedProductId = "60001";

    }

    /**
     * 按商品ID启动购买
     */
    public final void startPurchase(String productId) {

        // Each known id maps to its own view-model method and result callback. An unknown id falls
        // through to default and does nothing, with no callback and no log.
        switch (productId) {
            //年卡
            case "70002":
                // The annual id uses the discounted yearly purchase flow rather than a plain
                // yearly one.
                viewModel.purchaseDiscountYearly(this, productId, result -> onAnnualPurchaseResult(result));
                break;
            //月卡
            case "60001":
                viewModel.purchaseMonthly(this, productId, result -> onMonthlyPurchaseResult(result));
                break;
            //周卡
            case "60000":
                viewModel.purchaseWeekly(this, productId, result -> onWeeklyPurchaseResult(result));
                break;
            //一次性会员
            case "50000":
                viewModel.purchaseDaily(this, productId, result -> onDailyPurchaseResult(result));
                break;
            default:
                break;
        }
    }



    /**
     * 关闭按钮 点击关闭界面
     */
    private void onCloseClicked(View view) {
        // Used by the close button, which initView wires after initData has bound it.
        finish();
    }

    /**
     * 回调年卡购买结果,成功后关闭界面
     */
    private void onAnnualPurchaseResult(String result) {
        // Only the exact string "SUCCESS" closes the screen, after a 500 ms delay on the UI
        // thread. Every result, including failures, is logged below.
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(() -> finish(), 500);
        }
        LogUtil.log("订阅的商品(折扣年)", result);
    }

    /**
     * 回调月卡购买结果,成功后关闭界面
     */
    private void onMonthlyPurchaseResult(String result) {
        // Handled the same way as the annual result; only the log label differs.
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(() -> finish(), 500);
        }
        LogUtil.log("订阅的商品(月)", result);
    }

    /**
     * 周订阅回调
     */
    private void onWeeklyPurchaseResult(String result) {
        // On success, finish is posted to the UI thread 500 ms later; other results only get
        // logged.
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(() -> finish(), 500);
        }
        LogUtil.log("订阅的商品(周)", result);
    }

    /**
     * 一次性购买产品回调
     */
    private void onDailyPurchaseResult(String result) {
        // One-time purchases close the screen on success in the same way as the subscriptions.
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(() -> finish(), 500);
        }
        LogUtil.log("订阅的商品(一次性每天购买)", result);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // At most one of the two timers exists, depending on the identifier read in initData; the
        // null checks cover the case where no timer was started.
        if (annualCountdown != null) {
            annualCountdown.cancel();
        }

        if (launchCountdown != null) {
            launchCountdown.cancel();
        }

    }
}
