/*
 * Text-to-image prompt screen: the user types a prompt or taps a sample card to fill it in, checks
 * style tags in a horizontal list, and taps the lock button to generate. loadTags and loadSamples
 * copy cached StyleOptions data into local lists and give them to the adapters. Each does a forced
 * reload on start and, on each resume, refills only a local list that is empty. On generate,
 * onClick appends the checked tag keys to the prompt, then forwards it to ToImgResultActivity
 * through goNext or opens the subscription screen. It logs a sample or a plain generation event
 * depending on sampleSelected.
 */
package com.lv.chatgpt.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.GenSampleBean;
import com.lv.chatgpt.bean.GenTagBean;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.lv.chatgpt.view.new_view.vincent_diagram.ToImgResultActivity;
import com.anythink.sdk.view.MyTransableImageView;

import app.adapter.GenSampleAdapter;
import app.adapter.GenTagAdapter;
import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.dialog.PopupPanel;
import app.gen.StyleOptions;
import app.support.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class TxToImgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local copy of the sample cards shown in the grid; loadSamples fills it from StyleOptions.
     */
    public ArrayList<GenSampleBean> sampleList = new ArrayList<>();
    public RecyclerView sampleRecyclerView;
    public GenSampleAdapter sampleAdapter;

    public ImageView backButton;
    /**
     * Set by onSampleClick and cleared only after a generate that passes the permission check, so
     * it marks whether the next generate came from a sample.
     */
    public boolean sampleSelected = false;
    /**
     * Prompt text of the last sample clicked; it is sent as the analytics value of the sample
     * generation event.
     */
    public String userCreateImage = "";

    @Override
    public void initView() {
        super.initView();
        // Forced reload: both loaders clear their local lists and refill them from freshly loaded
        // StyleOptions data. The adapter null checks inside cover the case where the adapters do
        // not exist yet.
        loadTags(true);
        loadSamples(true);
    }

    @Override
    public void initData() {
        super.initData();
        backButton = findViewById(R.id.bt_back);
        Nested = findViewById(R.id.nested_scroll_view);
        lock_button = findViewById(R.id.lock_button);
        InputEdit = findViewById(R.id.et_content);
        template_choice_img = findViewById(R.id.template_choice_img);
        recyclerView_tag = findViewById(R.id.recyclerView_tag);
        lock_linear = findViewById(R.id.lock_linear);
        // Hidden at start; it is shown only when generate is tapped with an empty prompt.
        lock_linear.setVisibility(View.GONE);
        recyclerView_tag.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        tagAdapter =  new GenTagAdapter();
        recyclerView_tag.setAdapter(tagAdapter);

        sampleRecyclerView = findViewById(R.id.recyclerView_blow);
        // Samples are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        sampleRecyclerView.setLayoutManager(gridLayoutManager);
        // Tapping a sample marks it selected and copies its prompt into the input box.
        sampleAdapter = new GenSampleAdapter(bean -> onSampleClick(bean));
        sampleRecyclerView.setAdapter(sampleAdapter);
        //back button
        backButton.setOnClickListener(this);
        InputEdit.setOnClickListener(this);

        //lock button
        lock_button.setOnClickListener(this);

        template_choice_img.setOnClickListener(this);

        InputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString().trim();

                // Typing any non-blank text hides the empty-prompt warning again.
                if (lock_linear != null && !TextUtils.isEmpty(inputText)) {
                    lock_linear.setVisibility(View.GONE);
                }
            }
        });

        InputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                KeyboardUtils.hideKeyboard(TxToImgActivity.this, InputEdit);
            }
        });
    }

    /**
     * Shakes the warning view sideways between -20 and +20 pixels. With 50 ms per pass and 10
     * reversing repeats, it makes 11 passes, about 550 ms in all.
     */
    public final void playShakeAnimation() {
        // 这里写一个简单的抽象抖动动画
        Animation shakeAnimation = new TranslateAnimation(-20, 20, 0, 0);
        shakeAnimation.setDuration(50);
        shakeAnimation.setRepeatCount(10); // 抖动10次
        shakeAnimation.setRepeatMode(Animation.REVERSE);

        lock_linear.startAnimation(shakeAnimation);

    }

    /**
     * Joins the keys of the non-null tags, each led by a comma, so keys "a" and "b" give ",a,b";
     * appended to the prompt "cat" this yields "cat,a,b".
     */
    public final String getAllTagKeyInputStr(List<GenTagBean> list) {
        StringBuilder stringBuilder = new StringBuilder();

        for (GenTagBean genTagBean : list) {
            if (genTagBean == null) {
                continue;
            }

            stringBuilder.append(",").append(genTagBean.key);
        }

        return stringBuilder.toString();
    }

    /**
     * Returns true as soon as one non-empty tag key equals the string resource
     * generate_top_title_tag_child_typeI. Null entries and empty keys are skipped, and an empty
     * list gives false.
     */
    public final boolean getTagAnimeKeyInputBoo(List<GenTagBean> list) {
        for (GenTagBean genTagBean : list) {
            if (ObjectUtils.isEmpty(genTagBean)) {
                continue;
            }

            if (TextUtils.isEmpty(genTagBean.key)) {
                continue;
            }

            if (genTagBean.key.equals(getResources().getString(R.string.generate_top_title_tag_child_typeI))) {
                return true;
            }
        }

        return false;
    }

    /**
     * With isRefresh false, StyleOptions is asked to load only when its cached samples are null or
     * empty. The local list is refilled only if it is empty, so an already filled list is kept
     * across resumes.
     */
    public void loadSamples(boolean isRefresh) {
        if (isRefresh) {
            StyleOptions.getInstance().loadSamples(this, true);
        } else {
            // 如果当前缓存数据是空的，就去读
            if (StyleOptions.getInstance().samples == null || StyleOptions.getInstance().samples.isEmpty()) {
                StyleOptions.getInstance().loadSamples(this, false);
            }
        }

        if (sampleList == null) {
            sampleList = new ArrayList<>();
        }

        // 是否清空之前的数据-刷新的时候才清空重置
        if (isRefresh) {
            // Clearing first makes the isEmpty check below true, which forces the copy from
            // StyleOptions.
            sampleList.clear();
        }

        if (sampleList.isEmpty()) {
            sampleList.addAll(StyleOptions.getInstance().samples);
        }

        if (sampleAdapter != null) {
            sampleAdapter.setItems(sampleList);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the popup before the activity is destroyed; any exception is swallowed so
        // super.onDestroy still runs.
        try {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-forced loads: filled local lists are kept and only empty ones are refilled.
        loadTags(false);
        loadSamples(false);
    }

    public void loadTags(boolean isRefresh) {
        if (isRefresh) {
            StyleOptions.getInstance().loadTags(this, true);
        } else {
            // 如果当前缓存数据是空的，就去读
            if (StyleOptions.getInstance().tags == null || StyleOptions.getInstance().tags.isEmpty()) {
                StyleOptions.getInstance().loadTags(this, false);
            }
        }

        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        // 是否清空之前的数据-刷新的时候才清空重置
        if (isRefresh) {
            // Clearing on refresh makes the copy below happen.
            tagList.clear();
        }

        // Filled only when empty, so a non-refresh call never adds the tags a second time.
        if (tagList.isEmpty()) {
            tagList.addAll(StyleOptions.getInstance().tags);
        }

        if (tagAdapter != null) {
            tagAdapter.setItems(tagList);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_back) {
            finish();
        } else if (id == R.id.template_choice_img) {
            showPopupWindow();
        } else if (id == R.id.generate_btn || id == R.id.lock_button) {
            String inputText = InputEdit.getText().toString().trim();

            // Becomes true when a checked tag matches the key tested in getTagAnimeKeyInputBoo; it
            // is passed on as generate_tag_anime.
            boolean autoUseTag = false;
            if (tagAdapter != null) {
                List<GenTagBean> checkedTagList = tagAdapter.getCheckedItems();

                if (checkedTagList != null && !checkedTagList.isEmpty()) {
                    // 是否含有二次元标签
                    autoUseTag = getTagAnimeKeyInputBoo(checkedTagList);
                    String keysStr = getAllTagKeyInputStr(checkedTagList);
                    if (!TextUtils.isEmpty(keysStr)) {
                        // Tags count as input: with an empty box and one checked tag "a",
                        // inputText becomes ",a", which is not empty, so generation goes ahead.
                        inputText += keysStr;
                    }
                }
            }

            // Only a prompt that is empty after trimming, with no checked tags, reaches this
            // branch.
            if (TextUtils.isEmpty(inputText)) {
                lock_linear.setVisibility(View.VISIBLE);
                playShakeAnimation();
            } else {
                //判断是否订阅
                boolean isPermission = CacheManager.getInstance().hasAnyUnlock() || CacheManager.getInstance().hasAskQuota();
                if (isPermission) {
                    goNext(inputText, autoUseTag, false);

                    if (sampleSelected) {
                        // 如果是选择prompt模板后点击的“generate”按钮，统计模板生成事件
                        ActionTracker.track(this, EventNames.graphGenerationGraphTime, ParamKeys.graphGenerationGraphTimeKey, userCreateImage);

                        Bundle bundle = new Bundle();
                        bundle.putString(ParamKeys.graphGenerationGraphTimeKey, userCreateImage);
                        AnalyticsTracker.logEventWithBundle(EventNames.graphGenerationGraphTime, bundle);

                        // Reset so later generates from typed text are logged as plain
                        // generations.
                        sampleSelected = false;
                    } else {
                        // 如果是普通输入框创建图片，统计普通生成事件
                        ActionTracker.track(this, EventNames.aiDrawTimesClick, EventNames.aiDrawTimesClick, EventNames.aiDrawTimesClick);
                        AnalyticsTracker.logEvent(EventNames.aiDrawTimesClick);
                    }
                } else {
                    NewSubscribeActivity.start(this, "normal_subscription");
                }
            }
        }
    }

    public PopupPanel mPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_text_to_image;
    }

    /**
     * Only one popup exists at a time: any previous one is dismissed before a new PopupPanel is
     * shown below template_choice_img, shifted 100 pixels left.
     */
    public final void showPopupWindow() {
        // 首先关闭已经打开的
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        // 创建弹框并显示
        mPopupWindow = new PopupPanel(this);
        mPopupWindow.showAsDropDown(template_choice_img, -100, 0, Gravity.START);
    }

    /**
     * Copies the sample's prompt into the input box with the cursor at its end, scrolls back to
     * the top where the box sits, and records the prompt for analytics; empty content skips the
     * cursor move.
     */
    public void fillSample(GenSampleBean bean) {
        // 用图片生成参数的提示词来填充输入框
        if (InputEdit != null) {
            InputEdit.setText(bean.content);

            if (!TextUtils.isEmpty(bean.content)) {
                InputEdit.setSelection(bean.content.length());
            }
        }

        // 让滚动视图滚动到最顶端
        if (Nested != null) {
            Nested.smoothScrollTo(0, 0);
        }

        userCreateImage = bean.content;
    }

    /**
     * Passes the final prompt, the tag flag and systemTrans to ToImgResultActivity as extras; the
     * only call in this class passes systemTrans as false.
     */
    public final void goNext(String inputText, boolean autoUseTag, boolean systemTrans) {
        /*
         * 将提示词输入传到下一个界面，进行图片的合成等
         * */
        Intent intent = new Intent();
        intent.setClass(TxToImgActivity.this, ToImgResultActivity.class);
        intent.putExtra("generate_describe", inputText);
        intent.putExtra("generate_tag_anime", autoUseTag);
        intent.putExtra("generate_ai_prompt", systemTrans);

        startActivity(intent);
    }

    public final void onSampleClick(GenSampleBean bean) {
        sampleSelected = true;
        fillSample(bean);
    }

    //标签结果
    public RecyclerView recyclerView_tag;

    //锁住按钮
    public TextView lock_button;
    public TextView lock_linear;

    //智能滚动器
    public NestedScrollView Nested;

    //输入框
    public EditText InputEdit;

    //模板生成
    public MyTransableImageView template_choice_img;

    /**
     * Local copy of the tag chips; loadTags fills it from StyleOptions.
     */
    public ArrayList<GenTagBean> tagList = new ArrayList<>();
    public GenTagAdapter tagAdapter;


}
