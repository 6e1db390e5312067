/*
 * Shows a subscription screen with four plan cards, keeps the chosen plan's product id in
 * selectedType, and starts a purchase for that id when the buy button is pressed. initData looks
 * up every view and preselects the year card. initView dereferences those fields, so initData must
 * have run before it; it wires the listeners and builds the spanned texts. Each card listener
 * restyles all four cards and rewrites selectedType. queryProduct maps that id to one of four
 * PurchaseViewModel calls, whose callbacks close the screen on success. When
 * IdGenerator.isChinese() is true, prices are hard-coded and the buy button opens a
 * PurchaseConnectionDialog instead of calling queryProduct.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.util.ConfigUtil;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.data.EventNames;
import app.dialog.PurchaseConnectionDialog;
import app.support.IdGenerator;
import app.support.LogUtil;
import app.viewmodel.PurchaseViewModel;

public class SubscribeActivity extends BaseActivity {

    /**
     * Product id of the selected plan. It starts as the year id so it matches the year views that
     * initData marks selected, and only the four card listeners change it afterwards.
     */
    public String selectedType = "60002";
    public ImageView closeButton;
    public TextView purchaseButton;
    public TextView agreementText;
    /**
     * Only three badges are held, and the daily card has none, so choosing the daily plan leaves
     * all three unselected.
     */
    public TextView weekBadge, monthBadge, yearBadge;
    public ConstraintLayout yearPlanCard, monthPlanCard, weekPlanCard, dailyPlanCard;
    public TextView yearTitle, yearSubtitle, yearPrice, yearOriginalPrice, yearTag;
    public TextView monthTitle, monthSubtitle, monthPrice;
    public TextView weekTitle, weekSubtitle, weekPrice;
    public TextView dailyTitle, dailySubtitle, dailyPrice;
    public TextView timesPerDayText;
    public PurchaseViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activitiy_subscribe;
    }

    /**
     * Marks the year card as the only selected one: its background becomes the selected shape, its
     * texts and badge get setSelected(true), and every other card's views are cleared. The same
     * full reset is repeated in each of the four selectors, so a view added to a card must be
     * handled in all of them.
     */
    private void selectYearPlan(View view) {
        yearPlanCard.setBackgroundResource(R.drawable.select_item_shape);
        monthPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
        weekPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
        dailyPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
        yearTitle.setSelected(true);
        yearSubtitle.setSelected(true);
        yearPrice.setSelected(true);
        yearOriginalPrice.setSelected(true);
        yearTag.setSelected(true);
        monthTitle.setSelected(false);
        monthSubtitle.setSelected(false);
        monthPrice.setSelected(false);
        weekTitle.setSelected(false);
        weekSubtitle.setSelected(false);
        weekPrice.setSelected(false);
        dailyTitle.setSelected(false);
        dailySubtitle.setSelected(false);
        dailyPrice.setSelected(false);
        yearBadge.setSelected(true);
        monthBadge.setSelected(false);
        weekBadge.setSelected(false);
        // Must stay in step with the case labels in queryProduct; an id not listed there makes the
        // buy button start nothing.
        selectedType = "60002";
    }

    private void selectMonthPlan(View view) {
        yearPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
        monthPlanCard.setBackgroundResource(R.drawable.select_item_shape);
        weekPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
        dailyPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
        yearTitle.setSelected(false);
        yearSubtitle.setSelected(false);
        yearPrice.setSelected(false);
        yearOriginalPrice.setSelected(false);
        yearTag.setSelected(false);
        monthTitle.setSelected(true);
        monthSubtitle.setSelected(true);
        monthPrice.setSelected(true);
        weekTitle.setSelected(false);
        weekSubtitle.setSelected(false);
        weekPrice.setSelected(false);
        dailyTitle.setSelected(false);
        dailySubtitle.setSelected(false);
        dailyPrice.setSelected(false);
        yearBadge.setSelected(false);
        monthBadge.setSelected(true);
        weekBadge.setSelected(false);
        selectedType = "60001";
    }

    /**
     * Year purchase callback: only the exact string "SUCCESS" closes the screen, after 500 ms on
     * the UI thread. Every result, success or not, is logged under a year-specific label.
     */
    private void onYearResult(String result) {
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500L);
        }
        LogUtil.logUserAction("订阅的商品(年)", result);
    }

    /**
     * Month counterpart of onYearResult; only the log label differs.
     */
    private void onMonthResult(String result) {
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500L);
        }
        LogUtil.logUserAction("订阅的商品(月)", result);
    }

    /**
     * Week counterpart of onYearResult.
     */
    private void onWeekResult(String result) {
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500L);
        }
        LogUtil.logUserAction("订阅的商品(周)", result);
    }

    /**
     * Daily counterpart of onYearResult.
     */
    private void onDailyResult(String result) {
        if (result.equals("SUCCESS")) {
            ThreadUtils.runOnUiThreadDelayed(this::finish, 500L);
        }
        LogUtil.logUserAction("订阅的商品(一次性每天购买)", result);
    }

    /**
     * In the IdGenerator.isChinese() branch, each price is built from a currency sign at 16 dp
     * followed by the amount at 22 dp, so yearPrice becomes "¥188.8" with a smaller sign; the
     * original price, year tag and all badges are then hidden. Otherwise only the original year
     * price is set, from a string resource with a strikethrough, and the other prices keep what
     * the layout provides.
     */
    public final void setupPrices() {
        if (IdGenerator.isChinese()) {
            SpanUtils.with(yearPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16.0F))
                    .append("188.8").setFontSize(SizeUtils.dp2px(22.0F))
                    .create();
            SpanUtils.with(monthPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16.0F))
                    .append("38.8").setFontSize(SizeUtils.dp2px(22.0F))
                    .create();
            SpanUtils.with(weekPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16.0F))
                    .append("18.8").setFontSize(SizeUtils.dp2px(22.0F))
                    .create();
            SpanUtils.with(dailyPrice)
                    .append("¥").setFontSize(SizeUtils.dp2px(16.0F))
                    .append("8.8").setFontSize(SizeUtils.dp2px(22.0F))
                    .create();

            // These views are hidden here, but the selectors still toggle their selected state.
            yearOriginalPrice.setVisibility(View.GONE);
            yearTag.setVisibility(View.GONE);
            yearBadge.setVisibility(View.GONE);
            monthBadge.setVisibility(View.GONE);
            weekBadge.setVisibility(View.GONE);
        } else {
            SpanUtils.with(yearOriginalPrice)
                    .append(getString(R.string.app_subscribe_year_oldprice))
                    .setStrikethrough()
                    .create();
        }
    }

    /**
     * Passes the same id on to the matching PurchaseViewModel call, together with this activity
     * and a per-plan result callback. An id matching none of the four cases starts no purchase and
     * reports nothing.
     */
    public final void queryProduct(final String prodId) {
        switch (prodId) {
            case "60002":
                viewModel.purchaseYearly(this, prodId, this::onYearResult);
                break;
            case "60001":
                viewModel.purchaseMonthly(this, prodId, this::onMonthResult);
                break;
            case "60000":
                viewModel.purchaseWeekly(this, prodId, this::onWeekResult);
                break;
            case "50000":
                viewModel.purchaseDaily(this, prodId, this::onDailyResult);
                break;
        }
    }

    
    @Override
    public void initView() {
        super.initView();
        closeButton.setOnClickListener(this::onCloseClick);
        ConfigUtil configUtil = ConfigUtil.getInstance();
        // The count comes from the config key DEFAULT_TIMES_PER_DAY, defaulting to 5. It is placed
        // between two string resources: per-day-free text, then "5", then the times text.
        int timesPerDay = configUtil.getInt("DEFAULT_TIMES_PER_DAY", 5);
        SpanUtils.with(timesPerDayText)
                .append(getString(R.string.app_subscribe_per_day_free))
                .append(String.valueOf(timesPerDay))
                .append(getString(R.string.app_subscribe_times))
                .create();

        // A click within 2000 ms of the last accepted one is dropped, so a double tap cannot start
        // two purchases.
        purchaseButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener(true, 2000L) {
            @Override
            public void onDebouncingClick(View v) {
                // In this branch the selected plan is ignored. The button only shows a
                // PurchaseConnectionDialog built from the PURCHASE_CONNECTION config string, and
                // nothing is shown when that value is absent.
                if (IdGenerator.isChinese()) {
                    try {
                        String qrUrl = ConfigUtil.getInstance().getString("PURCHASE_CONNECTION", null);
                        if (qrUrl != null) {
                            PurchaseConnectionDialog dialog = PurchaseConnectionDialog.newInstance(1, qrUrl);
                            dialog.show(getSupportFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        // Any exception from the config lookup or the dialog is rethrown
                        // unchecked. It leaves the click handler and skips the tracking calls
                        // below.
                        throw new RuntimeException(e);
                    }
                } else {
                    queryProduct(selectedType);
                }
                // Tracking runs on each accepted click in both branches, right after the purchase
                // or dialog is started, not when a purchase succeeds.
                ActionTracker.trackEvent(SubscribeActivity.this, EventNames.purchaseClickTimes, EventNames.purchaseClickTimes, EventNames.purchaseClickTimes);
                AnalyticsTracker.logEvent(EventNames.purchaseClickTimes);
            }
        });
        yearPlanCard.setOnClickListener(this::selectYearPlan);
        monthPlanCard.setOnClickListener(this::selectMonthPlan);
        // Week selector: the same full reset as selectYearPlan, with the week card, texts and
        // badge as the selected ones.
        weekPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
                monthPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
                weekPlanCard.setBackgroundResource(R.drawable.select_item_shape);
                dailyPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
                yearTitle.setSelected(false);
                yearSubtitle.setSelected(false);
                yearPrice.setSelected(false);
                yearOriginalPrice.setSelected(false);
                yearTag.setSelected(false);
                monthTitle.setSelected(false);
                monthSubtitle.setSelected(false);
                monthPrice.setSelected(false);
                weekTitle.setSelected(true);
                weekSubtitle.setSelected(true);
                weekPrice.setSelected(true);
                dailyTitle.setSelected(false);
                dailySubtitle.setSelected(false);
                dailyPrice.setSelected(false);
                yearBadge.setSelected(false);
                monthBadge.setSelected(false);
                weekBadge.setSelected(true);
                selectedType = "60000";
            }
        });

        // Daily selector: selects the daily card's background and its three texts, and clears all
        // three badges.
        dailyPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
                monthPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
                weekPlanCard.setBackgroundResource(R.drawable.unselect_item_shape);
                dailyPlanCard.setBackgroundResource(R.drawable.select_item_shape);
                yearTitle.setSelected(false);
                yearSubtitle.setSelected(false);
                yearPrice.setSelected(false);
                yearOriginalPrice.setSelected(false);
                yearTag.setSelected(false);
                monthTitle.setSelected(false);
                monthSubtitle.setSelected(false);
                monthPrice.setSelected(false);
                weekTitle.setSelected(false);
                weekSubtitle.setSelected(false);
                weekPrice.setSelected(false);
                dailyTitle.setSelected(true);
                dailySubtitle.setSelected(true);
                dailyPrice.setSelected(true);
                yearBadge.setSelected(false);
                monthBadge.setSelected(false);
                weekBadge.setSelected(false);
                selectedType = "50000";
            }
        });
        // Builds the agreement line from a lead-in text, a clickable privacy-policy title, a grey
        // " & " and a clickable terms title. Each link opens WebViewActivity with the page title
        // in "title_content" and the address in "protocol_address".
        SpanUtils.with(agreementText)
                .append(getString(R.string.premium_privacy_policy_platform))
                .append(getString(R.string.app_common_privacy_protocol_title))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        Intent webViewActivityIntent = new Intent(SubscribeActivity.this, WebViewActivity.class);
                        webViewActivityIntent.putExtra("title_content", getString(R.string.app_common_privacy_protocol_title));
                        webViewActivityIntent.putExtra("protocol_address", "https://app.example/privacy-policy.html");
                        startActivity(webViewActivityIntent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in a fixed color with no underline, replacing the default
                        // link style that super applied just before.
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                })
                .append(" & ").setForegroundColor(getResources().getColor(R.color.textColor99))
                .append(getString(R.string.premium_term_of_service))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        Intent webViewActivity = new Intent(SubscribeActivity.this, WebViewActivity.class);
                        webViewActivity.putExtra("title_content", getString(R.string.premium_term_of_service));
                        // The terms page loads from a bundled asset, while the privacy link uses a
                        // web address.
                        webViewActivity.putExtra("protocol_address", "file:///android_asset/html/service-en.htm");
                        startActivity(webViewActivity);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                })
                .create();
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        // The ViewModel is scoped to this activity, so the same PurchaseViewModel instance
        // survives configuration changes.
        viewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        yearBadge = findViewById(R.id.year_badge);
        monthBadge = findViewById(R.id.month_badge);
        weekBadge = findViewById(R.id.week_badge);
        purchaseButton = findViewById(R.id.go_purchase);
        agreementText = findViewById(R.id.purchase_agreement_text);
        closeButton = findViewById(R.id.guide_close);
        // Adds a top margin equal to the status bar height so the close button is not drawn under
        // the status bar.
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(closeButton);
        yearPlanCard = findViewById(R.id.year_card);
        yearTitle = findViewById(R.id.year_title);
        yearSubtitle = findViewById(R.id.year_subtitle);
        yearPrice = findViewById(R.id.year_price);
        yearOriginalPrice = findViewById(R.id.original_price);
        yearTag = findViewById(R.id.year_card_tag);
        // Preselects the year texts and badge to match the initial selectedType; the card
        // backgrounds are not set here and come from the layout.
        yearTitle.setSelected(true);
        yearSubtitle.setSelected(true);
        yearPrice.setSelected(true);
        yearOriginalPrice.setSelected(true);
        yearBadge.setSelected(true);
        yearTag.setSelected(true);
        monthPlanCard = findViewById(R.id.month_card);
        monthTitle = findViewById(R.id.month_title);
        monthSubtitle = findViewById(R.id.month_subtitle);
        monthPrice = findViewById(R.id.month_price);
        weekPlanCard = findViewById(R.id.week_card);
        weekTitle = findViewById(R.id.week_title);
        weekSubtitle = findViewById(R.id.week_subtitle);
        weekPrice = findViewById(R.id.week_price);
        dailyPlanCard = findViewById(R.id.daily_card);
        dailyTitle = findViewById(R.id.daily_title);
        dailySubtitle = findViewById(R.id.daily_subtitle);
        dailyPrice = findViewById(R.id.daily_price);
        timesPerDayText = findViewById(R.id.times_per_day);
        // Runs last because it writes into price and badge views that must already have been found
        // above.
        setupPrices();
    }
}
