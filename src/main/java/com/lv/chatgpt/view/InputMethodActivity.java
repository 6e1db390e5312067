/*
 * Opens the system input method picker 100 ms after each resume and closes itself once the picker
 * is dismissed. Window focus changes are counted. The first gain comes with the initial start, the
 * picker's appearance removes focus, and any later regain of focus ends the activity.
 */
package com.lv.chatgpt.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;

import app.support.InputMethodHelper;
import app.support.LogUtil;

public class InputMethodActivity extends AppCompatActivity {

    public View closeView;
    public int focusCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_method);

        closeView = findViewById(R.id.iput_close_view);
        closeView.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThreadUtils.runOnUiThreadDelayed(this::refreshInputMethod, 100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        LogUtil.log("页面生命周期(hasFocus)", String.valueOf(hasFocus));

        focusCount++;
        if (hasFocus) {
            // Example: the start gain makes focusCount 1 and is ignored. The picker opening makes
            // it 2, and focus returning makes it 3, which finishes.
            if (focusCount > 1) {// 启动时已经有一次了
                LogUtil.log("页面生命周期(hasFocus)", "关闭弹窗");
                finish();
            }
        } else {
            LogUtil.log("页面生命周期(hasFocus)", "开启弹窗");
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void refreshInputMethod() {
        InputMethodHelper.showInputMethodPicker2(this);
    }
}
