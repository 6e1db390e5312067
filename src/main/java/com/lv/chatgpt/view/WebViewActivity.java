/*
 * Shows a titled web page: the title and the address to load come from the launching intent, and
 * AgentWeb builds a web view inside the ll_web container. Pause, resume and destroy are forwarded
 * to AgentWeb's web life cycle.
 */
package com.lv.chatgpt.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;

import com.just.agentweb.AgentWeb;

public class WebViewActivity extends BaseActivity {

    public LinearLayout mLinearLayout;

    public ImageView mIvBack;

    public String titleContent = "";

    public TextView mTvBar;

    public String protocolAddress = "";

    public AgentWeb mAgentWeb;

    @Override
    public void initView() {
        // mIvBack and mTvBar are assigned in initData and must already be set here; a missing
        // extra leaves the title or the address null.
        if (getIntent() != null){
            titleContent = getIntent().getStringExtra("title_content");
            protocolAddress = getIntent().getStringExtra("protocol_address");
            mIvBack.setOnClickListener(this::onBackClick);
            mTvBar.setText(titleContent);

            // A value of -1 for width and height is MATCH_PARENT, so the web view fills the
            // container.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(protocolAddress);
        }
    }

    @Override
    public void initData() {
        mLinearLayout = findViewById(R.id.ll_web);
        mIvBack = findViewById(R.id.bt_action_bar_back);
        mTvBar = findViewById(R.id.tv_web_bar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where AgentWeb was never built because the activity had
        // no intent.
        if (mAgentWeb != null){
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null){
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null){
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    private void onBackClick(View view){
        // 返回按钮点击后的处理逻辑
        finish();
    }

}
