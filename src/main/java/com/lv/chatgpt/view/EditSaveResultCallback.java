/*
 * Reports the outcome of saving the edited scene. On success it shows a toast, then after 300 ms
 * on the UI thread posts a sticky refresh event and finishes the activity. On failure it only
 * shows a toast and leaves the form open for another attempt.
 */
package com.lv.chatgpt.view;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.RefreshKeyboard;

import app.callback2.OutcomeCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback handler for save operation results in {@link EditTextCustomChatActivity}.
 */
public class EditSaveResultCallback implements OutcomeCallback<Boolean> {
    private final EditTextCustomChatActivity activity;

    public EditSaveResultCallback(EditTextCustomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            ToastUtils.showShort(R.string.string_save_success);
            // The activity is not finished inside this callback; it finishes only in the delayed
            // task, which runs on the UI thread.
            ThreadUtils.runOnUiThreadDelayed(this::refreshAndFinish, 300L);
        } else {
            ToastUtils.showShort(activity.getString(R.string.string_save_fail));
        }
    }

    private void refreshAndFinish() {
        // Sticky, so a screen that subscribes later still gets the refresh request.
        EventBus.getDefault().postSticky(new RefreshKeyboard("REFRESH_DATA"));
        activity.finish();
    }

    @Override
    public void onError(Throwable ex) {

    }
}
