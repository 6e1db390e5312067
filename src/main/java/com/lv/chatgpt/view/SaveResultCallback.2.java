package com.lv.chatgpt.view;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.f0_2;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.RefreshKeyboard;

import app.callback2.OutcomeCallback;

import ub.c_2;

/**
 * Callback handler for save operation results in {@link EditTextCustomChatActivity}.
 */
public class SaveResultCallback implements OutcomeCallback<Boolean> {
    private final EditTextCustomChatActivity activity;

    public SaveResultCallback(EditTextCustomChatActivity activity) {
        this.activity = activity;
    }

    /**
     * result is unboxed, so null throws. False only shows a toast and keeps the screen open for
     * another try.
     */
    @Override
    public void onSuccess(Boolean result) {
        if (result) {
            ToastUtils.s(R.string.string_save_success);
            f0_2.o(this::refreshAndFinish, 300L);
        } else {
            ToastUtils.t(activity.getString(R.string.string_save_fail));
        }
    }

    /**
     * Builds the refresh event first, then finishes the editing activity.
     */
    private void refreshAndFinish() {
        c_2.c().l(new RefreshKeyboard("REFRESH_DATA"));
        activity.finish();
    }

    /**
     * Errors show nothing and the screen stays open.
     */
    @Override
    public void onError(Throwable ex) {

    }
}
