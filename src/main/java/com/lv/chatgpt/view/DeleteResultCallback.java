/*
 * Reports the outcome of a scene deletion. On success it shows a toast, then after 300 ms posts a
 * sticky refresh event and closes the edit activity, which it reaches through the confirming
 * listener. On failure it only shows a toast.
 */
package com.lv.chatgpt.view;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.R;
import com.lv.chatgpt.event.RefreshKeyboard;

import app.callback2.OutcomeCallback;

import org.greenrobot.eventbus.EventBus;

public class DeleteResultCallback implements OutcomeCallback<Boolean> {
    private final DeleteConfirmListener listener;

    public DeleteResultCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            ToastUtils.showShort(listener.activity.getText(R.string.string_delete_success));
            ThreadUtils.runOnUiThreadDelayed(this::refreshAndFinish, 300L);
        } else {
            ToastUtils.showShort(listener.activity.getString(R.string.string_delete_fail));
        }
    }

    private void refreshAndFinish() {
        // Posted as sticky, so a subscriber that registers after this activity closes still
        // receives the latest refresh event.
        EventBus.getDefault().postSticky(new RefreshKeyboard("REFRESH_DATA"));
        listener.activity.finish();
    }

    @Override
    public void onError(Throwable ex) {

    }


}
