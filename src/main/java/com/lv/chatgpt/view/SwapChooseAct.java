/*
 * Shows a layout and closes when its back view is tapped.
 */
package com.lv.chatgpt.view;

import android.view.View;

import com.lv.chatgpt.R;
import com.lv.chatgpt.base.BaseActivity;
import com.anythink.sdk.view.MyTransableImageView;

public class SwapChooseAct extends BaseActivity {

    public MyTransableImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_swap_choose;
    }

    @Override
    public void initData() {
        super.initData();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * Finishes only this activity and sends nothing back to the caller.
     */
    private void onBackClick(View v) {
        finish();
    }
}
