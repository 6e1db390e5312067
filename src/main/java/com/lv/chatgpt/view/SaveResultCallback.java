/*
 * Handles the result of inserting a quick answer. On true it shows a success toast, then after 300
 * ms posts RefreshKeyboard("REFRESH_DATA") and finishes the activity. On false it shows a
 * scene-not-found toast.
 */
package com.lv.chatgpt.view;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.RefreshKeyboard;

import app.callback2.OutcomeCallback;

import org.greenrobot.eventbus.EventBus;

public class SaveResultCallback implements OutcomeCallback<Boolean> {

    private final AddCustomChatActivity activity;

    public SaveResultCallback(AddCustomChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(Boolean result) {
        if (result) {
            // 显示成功消息
            ToastUtils.showShort(activity.getString(R.string.insert_success));
            // Runs on the UI thread after 300 ms.
            ThreadUtils.runOnUiThreadDelayed(this::finishAfterRefresh, 300);
        } else {
            // 显示未找到目标场景的错误
            ToastUtils.showShort(activity.getString(R.string.scene_not_found_error));
        }
    }

    private void finishAfterRefresh() {
        // The event is posted before finish, so subscribers reload while this screen closes.
        EventBus.getDefault().post(new RefreshKeyboard("REFRESH_DATA"));
        activity.finish();
    }

    /**
     * Errors show no message and leave the screen open.
     */
    @Override
    public void onError(Throwable t) {
    }

}
