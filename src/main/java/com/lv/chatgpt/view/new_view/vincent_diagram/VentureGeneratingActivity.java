/*
 * Shows one template's preview image and editable prompt, and sends the edited prompt to
 * ToImgResultActivity. Callers use start or startWithSize, passing the template as a parcelable
 * extra and optionally a size. initView reads the extras into views that initData looks up, so
 * initData must run first. Generation is wired only when a template was passed, and it goes
 * through an unlock or quota check before the result screen opens.
 */
package com.lv.chatgpt.view.new_view.vincent_diagram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;

import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.support.GlideHelper;
import app.support.SimpleTextWatcher;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

public class VentureGeneratingActivity extends BaseActivity {

    public ImageView previewImage;

    public EditText promptInput;

    public LinearLayout generateButton;

    public TextView clearButton;

    /**
     * 512 by 512 is kept when the intent carries no size, as happens with start.
     */
    public int proportionWidth = 512;
    public int proportionHeight = 512;

    public ImageView backButton;


    public static void start(Context context, RowsBean rows) {

        Intent intent = new Intent(context, VentureGeneratingActivity.class);
        intent.putExtra("start_pager_params", rows);
        context.startActivity(intent);
    }

    /**
     * Width and height travel under the same extra keys that the result screen is later given.
     */
    public static void startWithSize(Context context, RowsBean rows, int width, int height) {

        Intent intent = new Intent(context, VentureGeneratingActivity.class);
        intent.putExtra("start_pager_params", rows);
        intent.putExtra("proportional_width", width);
        intent.putExtra("proportional_height", height);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        super.initView();

        // The size extras fall back to the current field values, so a missing extra leaves 512.
        RowsBean rowsBeanParams = getIntent().getParcelableExtra("start_pager_params");
        proportionWidth = getIntent().getIntExtra("proportional_width", proportionWidth);
        proportionHeight = getIntent().getIntExtra("proportional_height", proportionHeight);
        if (rowsBeanParams != null) {
            GlideHelper.loadObject(this, rowsBeanParams.getImgUrl(), previewImage);
            promptInput.setText(rowsBeanParams.getPrompt());
            // Without a template no listener is set, so the generate button does nothing.
            generateButton.setOnClickListener(v -> {
                onGenerateClick(rowsBeanParams, v);
            });
        }
        // Visibility is set once here because the setText above ran before the watcher below was
        // attached, so the watcher never saw the template prompt.
        if (promptInput.getText().toString().trim().isEmpty()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        promptInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String curText = s.toString().trim();
                if (curText.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
    }

    @Override
    public void initData() {
        super.initData();
        // Uses the utility library's fixAndroidBug5497 so the layout adjusts while the soft
        // keyboard is shown.
        KeyboardUtils.fixAndroidBug5497(this);
        backButton = findViewById(R.id.iv_refresh);
        backButton.setOnClickListener(this::onBackClick);
        BarUtils.addMarginTopEqualStatusBarHeight(backButton);
        previewImage = findViewById(R.id.image);
        promptInput = findViewById(R.id.edit_prompt);
        generateButton = findViewById(R.id.ll_generate);
        clearButton = findViewById(R.id.tv_clear);

    }

    private void onGenerateClick(RowsBean rows, View v) {
        generate(rows.getCheckpoint());
    }

    public final void generate(String checkPoint) {
        // The quota check comes before the empty check, so a user without unlock or quota sees the
        // subscription screen even with an empty prompt.
        if (!CacheManager.getInstance().hasAnyUnlock() && !CacheManager.getInstance().hasAskQuota()) {
            //跳转购买界面
            NewSubscribeActivity.start(this, "normal_subscription");
            return;
        }
        // 检查点为 10007 时按动漫风格生成
        boolean isClearStyle = checkPoint.equals("10007");
        String describe = promptInput.getText().toString().trim();
        if (describe.isEmpty()) {
            ToastUtils.showShort(getString(R.string.toast_describe_empty));
            return;
        }
        // This screen passes false for isPrompt.
        openResult(describe, isClearStyle, false);

        // The logged template parameter is the trimmed prompt text, and it is logged only after
        // the result screen has been started.
        ActionTracker.logEvent(this, EventNames.aiDrawTemplateTimesClick, ParamKeys.drawingTemplateUseKey, describe);
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString(ParamKeys.drawingTemplateUseKey, describe);
        AnalyticsTracker.logEventWithParams(EventNames.aiDrawTemplateTimesClick, paramsBundle);

    }

    private void onClearClick(View v) {
        promptInput.setText("");
    }

    private void onBackClick(View v) {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_layout_venture_generating;
    }


    public final void openResult(String describe, boolean isClearStyle, boolean isPrompt) {
        Intent intent = new Intent(this, ToImgResultActivity.class);
        intent.putExtra("generate_describe", describe);
        intent.putExtra("generate_tag_anime", isClearStyle);
        intent.putExtra("generate_ai_prompt", isPrompt);
        intent.putExtra("proportional_width", proportionWidth);
        intent.putExtra("proportional_height", proportionHeight);
        startActivity(intent);
    }
}
