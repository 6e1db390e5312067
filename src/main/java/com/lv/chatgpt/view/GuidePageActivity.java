/*
 * Shows the first-run guide screen: a start button and a line of agreement text whose privacy and
 * terms parts are tappable links. Each link opens WebViewActivity with a page title and a page
 * address passed as extras. The start button opens NewMainActivity, stores a per-language
 * first_login flag and closes this screen.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.view.new_view.NewMainActivity;

import app.data.CacheManager;

public class GuidePageActivity extends BaseActivity {
    public TextView startButton;
    public TextView privacyText;

    @Override
    public void initData() {
        startButton = findViewById(R.id.gp_start_bt);

        privacyText = findViewById(R.id.ap_privacy);
        // SpanUtils applies each setter to the text appended just before it. So the first click
        // span covers only the privacy policy text, the gray color only the " & " separator, and
        // the second click span only the terms text. create() then puts the built text on
        // privacyText.
        SpanUtils.with(privacyText)
                .append(getString(R.string.ap_agree_it))
                .append(getString(R.string.privacy_policy))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(GuidePageActivity.this, WebViewActivity.class);
                        // Both links pass the page title under "title_content" and the page
                        // address under "protocol_address".
                        intent.putExtra("title_content", getString(R.string.privacy_policy));
                        intent.putExtra("protocol_address", "https://app-site.example/privacy-policy.html");
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in a fixed color without the default underline; the terms
                        // link below uses the same styling.
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                })
                .append(" & ")
                .setForegroundColor(getResources().getColor(R.color.color_gray_99))
                .append(getString(R.string.terms_and_service))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent = new Intent(GuidePageActivity.this, WebViewActivity.class);
                        intent.putExtra("title_content", getString(R.string.terms_and_service));
                        // Unlike the privacy link, the terms page is loaded from an HTML file
                        // bundled in the app assets rather than over the network.
                        intent.putExtra("protocol_address", "file:///android_asset/html/service-en.htm");
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#7459FF"));
                        ds.setUnderlineText(false);
                    }
                })
                .create();

        startButton.setOnClickListener(this::onStartClick);
    }

    private void onStartClick(View view) {
        startActivity(new Intent(this, NewMainActivity.class));
        // The flag key is prefixed with the current language prefix from CacheManager, so the
        // guide counts as passed only for that prefix. finish() removes the guide from the back
        // stack, so Back from the main screen does not return here.
        SPUtils.getInstance().put(CacheManager.getInstance().getLanguagePrefix() + "first_login", true);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_page;
    }
}
