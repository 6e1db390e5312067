/*
 * Shows a subscription-expired screen with the agreement links, a home button and a tip text. The
 * tip appears only when CacheManager's isPhotoStudioUnlocked is true, and it carries a date
 * formatted from getConversionTime(). Tapping the tip calls startPurchase, which opens
 * NewSubscribeActivity when FeatureSwitchUtil.isEnabled() is true and a PurchaseConnectionDialog
 * otherwise. initView uses views that only initData assigns, so initData has to run first.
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

import com.blankj.utilcode.util.SpanUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.util.ConfigUtil;
import com.lv.chatgpt.view.new_view.NewMainActivity;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import app.dialog.PurchaseConnectionDialog;
import app.support.FeatureSwitchUtil;
import app.support.TodayUtil;
import app.data.CacheManager;

public class SubscribeExpireActivity extends BaseActivity {

    public ImageView closeButton;
    public TextView homeButton;
    public TextView agreementText,expireTipText;

    /**
     * Starts the main screen without finishing this one, so this screen stays in the back stack.
     */
    private void openMainActivity(View view) {
        Intent mainActivityIntent = new Intent(this, NewMainActivity.class);
        startActivity(mainActivityIntent);
    }

    @Override
    public void initView() {
        super.initView();
        closeButton.setOnClickListener(this::onCloseClick);
        // Same agreement line as the subscription screen: the privacy title and terms title are
        // links into WebViewActivity, joined by a grey " & ".
        SpanUtils.with(agreementText)
                .append(getString(R.string.premium_privacy_policy_platform))
                .append(getString(R.string.app_common_privacy_protocol_title))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        Intent webViewActivityIntent = new Intent(SubscribeExpireActivity.this, WebViewActivity.class);
                        webViewActivityIntent.putExtra("title_content", getString(R.string.app_common_privacy_protocol_title));
                        webViewActivityIntent.putExtra("protocol_address", "https://app.example/privacy-policy.html");
                        startActivity(webViewActivityIntent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                })
                .append(" & ").setForegroundColor(getResources().getColor(R.color.textColor99))
                .append(getString(R.string.premium_term_of_service))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        Intent webViewActivity = new Intent(SubscribeExpireActivity.this, WebViewActivity.class);
                        webViewActivity.putExtra("title_content", getString(R.string.premium_term_of_service));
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

        // The tip reads expire1, the formatted date, expire2, a space and expire3. When the flag
        // is false the tip is GONE, so the click listener set below cannot fire.
        if(CacheManager.getInstance().isPhotoStudioUnlocked){
            expireTipText.setVisibility(View.VISIBLE);
            SpanUtils.with(expireTipText)
                    .append(getString(R.string.subscribe_expire1))
                    .append(TodayUtil.formatDate(CacheManager.getInstance().getConversionTime()))
                    .append(getString(R.string.subscribe_expire2))
                    .append(" ")
                    .append(getString(R.string.subscribe_expire3))
                    .create();
        }else{
            expireTipText.setVisibility(View.GONE);
        }

        homeButton.setOnClickListener(this::openMainActivity);
        expireTipText.setOnClickListener(this::onPurchaseClick);
    }

    @Override
    public void initData() {
        super.initData();
        expireTipText = findViewById(R.id.subscribe_expire_tip);
        // The view with id go_purchase acts as the home button here and opens the main screen, not
        // a purchase.
        homeButton = findViewById(R.id.go_purchase);
        agreementText = findViewById(R.id.purchase_agreement_text);
        closeButton = findViewById(R.id.guide_close);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(closeButton);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onPurchaseClick(View v) {
        startPurchase();
    }

    /**
     * With the feature switch on, defers to openSubscribeNormal. Otherwise it reads
     * PURCHASE_CONNECTION from config and shows the dialog only when that value is non-null, so a
     * missing value makes the tap do nothing.
     */
    public final void startPurchase() {
        if (FeatureSwitchUtil.isEnabled()) {
            openSubscribeNormal();
        } else {
            try {
                String qrCodeUrl = ConfigUtil.getInstance().getString("PURCHASE_CONNECTION", null);
                if (qrCodeUrl != null) {
                    PurchaseConnectionDialog wechatPurchaseDialog = PurchaseConnectionDialog.newInstance(1, qrCodeUrl);
                    wechatPurchaseDialog.show(getSupportFragmentManager(), "");
                }
            } catch (Exception e) {
                // Any failure in the lookup or the dialog is rethrown unchecked out of the click
                // handler.
                throw new RuntimeException(e);
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_expire;
    }

    /**
     * Passes the fixed string "normal_subscription" as the second argument of
     * NewSubscribeActivity.start.
     */
    public final void openSubscribeNormal() {
        NewSubscribeActivity.start(this, "normal_subscription");
    }

}
