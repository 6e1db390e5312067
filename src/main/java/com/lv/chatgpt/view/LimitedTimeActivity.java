/*
 * Lists three trial plans and lets the user open one, copy their device ID, or follow a feedback
 * link. initData binds every view field, and initView then uses those fields, so initData must
 * have run first. Tapping a row sends only the plan's type number to LimitedTimeDetailsActivity,
 * which rebuilds that plan's image and texts from the number.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.lv.chatgpt.bean.LimitedTimeBean;
import com.lv.chatgpt.util.ConfigUtil;

import app.support.FeatureSwitchUtil;
import app.support.SceneSettings;

import app.adapter.LimitedTimeAdapter;

import app.dialog.PurchaseConnectionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 限免界面
 */
public class LimitedTimeActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 2131623983;
    }

    public ImageView feedbackImage;
    /**
     * Static so it can be passed as a method reference to the feedback image's click listener. It
     * copies the same Android ID that idText displays.
     */
    public static void copyUserId(View v) {
        ClipboardUtils.copyText(DeviceUtils.getAndroidID());
        ToastUtils.showShort(2131952324);
    }
    public TextView idText;
    public TextView tipText;
    public ImageView backImage;
    public RecyclerView planList;
    public LimitedTimeAdapter planAdapter;
    @Override
    public void initData() {
        super.initData();

        feedbackImage = findViewById(R.id.iv_feedback);
        idText = findViewById(R.id.tv_id);
        tipText=findViewById(R.id.tv_tip);
        backImage = findViewById(R.id.iv_back);
        planList = findViewById(R.id.rv_plan_list);

        backImage.setOnClickListener(this::onBackClick);
        // Pushes the back button down by the status bar height so it does not sit under a
        // drawn-over status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(backImage);
    }

    @Override
    public void initView() {
        super.initView();
        // When the switch is on, the tip is hidden and no click span is built at all.
        if (FeatureSwitchUtil.isEnabled()){
            tipText.setVisibility(View.GONE);//关闭反馈
        }else {
            tipText.setVisibility(View.VISIBLE);//开放反馈
            // The colour and click span come after the second append, so only the second string is
            // purple and tappable.
            SpanUtils.with(tipText).append(getString(2131952073)).append(getString(2131953025)).setForegroundColor(Color.parseColor("#7459FF")).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The link comes from remote config with an empty default, so an unset key
                    // makes the tap do nothing.
                    String humpUrl=ConfigUtil.getInstance().getString("EXPERIENCE_FEEDBACK","");
                    if (!humpUrl.isEmpty()){  // 非空判断
                        // A second gate from SceneSettings must also pass before the dialog opens.
                        if (SceneSettings.isClickAllowed()){
                            try {
                                PurchaseConnectionDialog.newInstance(2, humpUrl).show(getSupportFragmentManager(), "");
                            }catch (Exception e){
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The default span drawing applies the theme link colour and an underline;
                    // calling super keeps the underline, and the next line replaces the colour
                    // with the same purple used for the foreground.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#7459FF"));
                }
            }).create();
        }

        idText.setText("ID:" + DeviceUtils.getAndroidID());
        feedbackImage.setOnClickListener(LimitedTimeActivity::copyUserId);
        planList.setLayoutManager(new LinearLayoutManager(this));
        planAdapter = new LimitedTimeAdapter();
        planList.setAdapter(planAdapter);
        // setList replaces whatever the adapter held with the three fixed rows.
        planAdapter.setList(createPlanItems());             //绑定数据源
        planAdapter.setOnItemClickListener(this::openPlanDetails);
    }
    /**
     * Builds rows with types 1, 2 and 3 in that order. Each row's image and name resource match
     * the case of the same type in LimitedTimeDetailsActivity, so a change to one must be made in
     * both.
     */
    public final List<LimitedTimeBean> createPlanItems() {
        List<LimitedTimeBean> list = new ArrayList<>();
        list.add(new LimitedTimeBean(1, 2131231564, getString(2131952388), getString(2131952385), getString(2131952376)));
        list.add(new LimitedTimeBean(2, 2131231445, getString(2131952390), getString(2131952387), getString(2131952384)));
        list.add(new LimitedTimeBean(3, 2131231405, getString(2131952389), getString(2131952386), getString(2131952383)));
        return list;
    }
    private void onBackClick(View view) {
        finish();
    }
    private void openPlanDetails(BaseQuickAdapter adapter, View view, int position) {
        LimitedTimeBean item = (LimitedTimeBean) adapter.getItem(position);
        Intent intent = new Intent(this, LimitedTimeDetailsActivity.class);
        // Only the type crosses to the details screen; every text and image there is derived from
        // it.
        intent.putExtra("PARAMS_TYPE", item.getType());
        startActivity(intent);
    }
}
