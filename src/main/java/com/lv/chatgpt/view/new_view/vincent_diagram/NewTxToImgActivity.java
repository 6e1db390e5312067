/*
 * Lets the user write a text prompt, pick optional style tags and an output size, and start image
 * generation, with a two-column grid of template images below the form. initData builds the views,
 * puts the prompt form into the grid as its header and starts paging templates through
 * ImageToImageViewModel. refreshTags fills the tag row from StyleOptions on start and again on
 * each resume. A generate click joins the prompt with the checked tag keys, checks unlock or quota
 * in CacheManager, then opens ToImgResultActivity with the selected size. A template click opens
 * VentureGeneratingActivity with that template and the same size.
 */
package com.lv.chatgpt.view.new_view.vincent_diagram;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.GenTagBean;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.ProportionBean;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.view.new_view.NewSubscribeActivity;
import com.anythink.sdk.view.MyTransableImageView;

import app.adapter.ImageCardAdapter2;
import app.adapter.ProportionAdapter;
import app.adapter.TagAdapter;
import app.callback2.ListDataCallback;
import app.data.CacheManager;
import app.data.EventNames;
import app.data.ParamKeys;
import app.data.TemplateRepository;
import app.dialog.PopupPanel;
import app.gen.StyleOptions;
import app.support.AdGateUtil;
import app.support.KeyboardUtils;
import app.support.SimpleTextWatcher;
import app.support.SpaceItemDecoration;
import app.viewmodel.ImageToImageViewModel;

import app.analytics.ActionTracker;
import app.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewTxToImgActivity extends BaseActivity implements View.OnClickListener {


    public EditText promptInput;

    public TextView errorHint;

    public TextView clearButton;

    public LinearLayout generateButton;

    public ImageCardAdapter2 imageAdapter;

    public RecyclerView imageRecycler;


    public TagAdapter tagAdapter;

    public RecyclerView tagRecycler;

    public ImageView backButton;

    public ArrayList<GenTagBean> tags = new ArrayList<>();

    /**
     * Set by a template click and cleared only after a generate click has logged the template
     * event, so onClick knows which analytics event to send.
     */
    public boolean fromTemplate = false;


    public String selectedTemplate = "";

    public ProportionAdapter proportionAdapter;

    public RecyclerView proportionRecycler;


    public TextView randomButton;

    public MyTransableImageView proportionView;

    /**
     * At most one popup is held here; showTipPopup and onDestroy dismiss it and null the field.
     */
    public PopupPanel tipPopup;


    public ImageToImageViewModel viewModel;
    public TwinklingRefreshLayout refreshLayout;



    @Override
    public void initView() {
        // Calls refreshTags with isClear true, so StyleOptions is asked to reload and the local
        // tag list is rebuilt from scratch.
        super.initView();
        refreshTags(true);
    }


    @Override
    public void initData() {
        super.initData();
        viewModel = new ViewModelProvider(this).get(ImageToImageViewModel.class);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setAutoLoadMore(true);
        backButton = findViewById(R.id.iv_back);
        BarUtils.addMarginTopEqualStatusBarHeight(backButton);
        imageRecycler = findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        imageRecycler.addItemDecoration(new SpaceItemDecoration(AdGateUtil.dp2px(4.0f)));
        imageRecycler.setLayoutManager(layoutManager);
        imageAdapter = new ImageCardAdapter2();
        imageRecycler.setAdapter(imageAdapter);
        backButton.setOnClickListener(this);
        // The prompt form is inflated as a header of the image adapter, so it scrolls with the
        // template grid; its child views must be looked up on the header, not on the activity.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_vin_gen_header, null, false);
        randomButton = header.findViewById(R.id.tv_random);
        promptInput = header.findViewById(R.id.edit_text);
        proportionView = header.findViewById(R.id.iv_proportion);
        tagRecycler = header.findViewById(R.id.tag_recycler);
        generateButton = header.findViewById(R.id.content_view);
        errorHint = header.findViewById(R.id.error_hint);
        clearButton = header.findViewById(R.id.tv_clear);
        errorHint.setVisibility(View.GONE);
        promptInput.setOnClickListener(this);
        proportionView.setOnClickListener(this);
        generateButton.setOnClickListener(this);
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        tagRecycler.setLayoutManager(tagLayoutManager);
        tagAdapter = new TagAdapter();
        tagRecycler.setAdapter(tagAdapter);
        proportionRecycler = header.findViewById(R.id.propotion_recycler);
        // Five columns hold the five sizes from buildProportionList in a single row.
        proportionRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        proportionAdapter = new ProportionAdapter();
        proportionRecycler.setAdapter(proportionAdapter);
        // The list starts with 1:1 selected, so getProportionSize returns 512 by 512 until the
        // user picks another size.
        proportionAdapter.setList(buildProportionList());
        imageAdapter.addHeaderView(header);
        // Keeps the form in step with the trimmed text: a non-blank prompt hides the error hint,
        // shows the clear button and marks the generate button selected; blank text, including
        // only spaces, reverses the last two but leaves the error hint as it is.
        promptInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String curText = s.toString().trim();
                if (errorHint != null && !TextUtils.isEmpty(curText)) {
                    errorHint.setVisibility(View.GONE);
                }
                if (curText.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    generateButton.setSelected(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    generateButton.setSelected(false);
                }
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
        promptInput.setOnFocusChangeListener(this::onPromptFocusChange);
        // TemplateRepository is asked to load its rows before paging starts, because a failed
        // first page falls back to those rows.
        TemplateRepository.getInstance().loadRows(this, false);
        // The first call is a refresh and replaces the grid; results with isRefresh false are
        // appended, and a failure with isRefresh false leaves the grid unchanged.
        viewModel.loadList(true, "VINCENT_DIAGRAM", refreshLayout, new ListDataCallback<ListBaseBean<RowsBean>>() {
            @Override
            public void onFailed(Boolean isRefresh, Throwable e) {
                if (isRefresh) {
                    imageAdapter.setList(TemplateRepository.getInstance().rowsList);
                }
            }

            @Override
            public void onSuccess(Boolean isRefresh, ListBaseBean<RowsBean> data) {
                if (isRefresh) {
                    imageAdapter.setList(data.getRows());
                } else {
                    imageAdapter.addData(data.getRows());
                }
            }
        });
        imageAdapter.setOnItemClickListener(this::onTemplateItemClick);
        proportionAdapter.setOnItemClickListener(this::onProportionItemClick);
        randomButton.setOnClickListener(this::fillRandomPrompt);
    }

    private void onClearClick(View v) {
        promptInput.setText("");
    }

    /**
     * Shows the soft keyboard whenever the prompt gains focus.
     */
    private void onPromptFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtils.showKeyboard(this, promptInput);
        }
    }

    /**
     * Marks the next generate click as template-driven and opens the template with the selected
     * width and height, for example 288 and 512 when 9:16 is selected.
     */
    private void onTemplateItemClick(BaseQuickAdapter adapter, View view, int pos) {
        fromTemplate = true;
        if (getProportionSize().length == 2) {
            VentureGeneratingActivity.startWithSize(this, (RowsBean) adapter.getData().get(pos),
                    getProportionSize()[0], getProportionSize()[1]);
        }
    }

    /**
     * Keeps exactly one size selected: the tapped row is marked and every other row is cleared,
     * then the whole grid is redrawn because two rows can change.
     */
    private void onProportionItemClick(BaseQuickAdapter adapter, View view, int pos) {
        List<ProportionBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (i == pos) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
        proportionAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the prompt of a randomly chosen loaded template into the input. It does nothing when
     * no templates are loaded, and a template without a prompt leaves the input unchanged. Setting
     * the text also fires the text watcher, so the clear and generate button states update.
     */
    private void fillRandomPrompt(View v) {
        List<RowsBean> list = imageAdapter.getData();
        if (list.isEmpty()) {
            return;
        }
        int pos = new Random().nextInt(list.size());
        if (list.get(pos).getPrompt() != null) {
            promptInput.setText(list.get(pos).getPrompt());
        }
    }

    public final void showTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        // Shown under the size icon, shifted 100 pixels toward the start.
        tipPopup = new PopupPanel(this);
        tipPopup.showAsDropDown(proportionView, -100, 0, Gravity.START);
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_layout_text_to_image;
    }

    /**
     * 抖动
     */
    public final void shakeErrorHint() {
        // Moves the hint between -20 and +20 pixels; 50 ms per pass with 10 reversing repeats
        // gives 11 passes, about 550 ms of shaking.
        Animation go = new TranslateAnimation(-20, 20, 0, 0);
        go.setDuration(50);
        go.setRepeatCount(10);
        go.setRepeatMode(Animation.REVERSE);
        errorHint.startAnimation(go);
    }

    /**
     * 查询选择的尺寸
     */
    public final int[] getProportionSize() {
        // Defaults to 512 by 512 when no row is selected. If several rows were selected, the last
        // one in the list would win; with 4:3 selected the result is 512 and 384.
        int[] size = {512, 512};
        for (int i = 0; i < proportionAdapter.getData().size(); i++) {
            if (proportionAdapter.getData().get(i).isSelected()) {
                size[0] = proportionAdapter.getData().get(i).getWidth();
                size[1] = proportionAdapter.getData().get(i).getHeight();
            }
        }
        return size;
    }

    /**
     * 初始化尺寸列表
     */
    public final List<ProportionBean> buildProportionList() {
        List<ProportionBean> list = new ArrayList<>();
        list.add(new ProportionBean(R.drawable.px_icon1, "1:1", 512, 512, true));
        list.add(new ProportionBean(R.drawable.px_icon3, "4:3", 512, 384, false));
        list.add(new ProportionBean(R.drawable.px_icon2, "3:4", 384, 512, false));
        list.add(new ProportionBean(R.drawable.px_icon4, "9:16", 288, 512, false));
        list.add(new ProportionBean(R.drawable.px_icon5, "16:9", 512, 288, false));
        return list;
    }

    /**
     * 拼接标签
     */
    public final String joinTagKeys(List<GenTagBean> tagContent) {
        // Each non-null tag adds a leading comma, so keys a and b give ",a,b", ready to append
        // after the prompt. An empty list or one holding only nulls gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (GenTagBean tagBean : tagContent) {
            if (tagBean != null) {
                builder.append(",").append(tagBean.key);
            }
        }
        return builder.toString();
    }

    /**
     * Returns true at the first tag whose non-empty key equals the tag_key_anime string; null tags
     * and empty keys are skipped.
     */
    public final boolean hasAnimeTag(List<GenTagBean> tagContent) {
        for (GenTagBean tagBean : tagContent) {
            if (!ObjectUtils.isEmpty(tagBean) && !TextUtils.isEmpty(tagBean.key)) {
                if (tagBean.key.equals(getResources().getString(R.string.tag_key_anime))) {
                    return true;
                }
            }

        }
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_proportion) {
            showTipPopup();
        } else if (id == R.id.content_view) {
            // The prompt is trimmed before tags are appended, so " cat " with tags a and b becomes
            // "cat,a,b".
            String text = promptInput.getText().toString().trim();
            boolean isClearStyle = false;
            List<GenTagBean> tagContent = tagAdapter != null ? tagAdapter.getCheckedTags() : null;
            if (tagContent != null && !tagContent.isEmpty()) {
                isClearStyle = hasAnimeTag(tagContent);
                String joinTags = joinTagKeys(tagContent);
                if (!TextUtils.isEmpty(joinTags)) {
                    text += joinTags;
                }
            }
            // The empty check runs after tags are joined, so a blank prompt with any checked
            // non-null tag still passes, because the text then holds only the joined keys, such as
            // ",a".
            if (TextUtils.isEmpty(text)) {
                errorHint.setVisibility(View.VISIBLE);
                shakeErrorHint();
                return;
            }
            // Without any unlock and without remaining quota, the subscription screen opens
            // instead, and neither the result screen nor any analytics event follows.
            if (!CacheManager.getInstance().hasAnyUnlock() && !CacheManager.getInstance().hasAskQuota()) {
                //跳转购买界面
                NewSubscribeActivity.start(this, "normal_subscription");
                return;
            }
            openResult(text, isClearStyle);
            // Each event goes to both trackers. The template event carries selectedTemplate and
            // then resets fromTemplate, so only the first generate after a template click counts
            // as template use.
            if (fromTemplate) {
                ActionTracker.logEvent(this, EventNames.aiDrawTemplateTimesClick, ParamKeys.drawingTemplateUseKey, selectedTemplate);
                Bundle paramsBundle = new Bundle();
                paramsBundle.putString(ParamKeys.drawingTemplateUseKey, selectedTemplate);
                AnalyticsTracker.logEventWithParams(EventNames.aiDrawTemplateTimesClick, paramsBundle);
                fromTemplate = false;
            } else {
                ActionTracker.logEvent(this, EventNames.aiDrawTimesClick, EventNames.aiDrawTimesClick, EventNames.aiDrawTimesClick);
                AnalyticsTracker.logEvent(EventNames.aiDrawTimesClick);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissal is wrapped so that an exception there cannot stop super.onDestroy from
        // running.
        try {
            if (tipPopup != null) {
                tipPopup.dismiss();
                tipPopup = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isClear false keeps the current local tag list, and StyleOptions reloads only when its
        // own tags are missing or empty.
        refreshTags(false);
    }

    /**
     * 更新tag列表数据
     */
    public void refreshTags(boolean isClear) {
        // StyleOptions reloads when asked to clear or when it holds no tags; otherwise its current
        // tags are reused.
        if (isClear || StyleOptions.getInstance().tags == null || StyleOptions.getInstance().tags.isEmpty()) {
            StyleOptions.getInstance().loadTags(this, isClear);
        }
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (isClear) {
            tags.clear();
        }
        // The local list is refilled only when empty, so on resume it keeps its entries unless a
        // clearing call emptied it.
        if (tags.isEmpty()) {
            tags.addAll(StyleOptions.getInstance().tags);
        }
        // setTags is skipped while tagAdapter is still null.
        if (tagAdapter != null) {
            tagAdapter.setTags(tags);
        }

    }

    /**
     * Starts ToImgResultActivity with the prompt, the anime flag and the selected size as extras;
     * VentureGeneratingActivity passes the same keys.
     */
    public final void openResult(String describe, boolean isClearStyle) {
        Intent intent = new Intent(this, ToImgResultActivity.class);
        intent.putExtra("generate_describe", describe);
        intent.putExtra("generate_tag_anime", isClearStyle);
        if (getProportionSize().length == 2) {
            intent.putExtra("proportional_width", getProportionSize()[0]);
            intent.putExtra("proportional_height", getProportionSize()[1]);
        }
        startActivity(intent);
    }
}
