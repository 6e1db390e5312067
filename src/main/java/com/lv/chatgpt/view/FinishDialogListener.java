/*
 * Finishes the given ChatActivity when the user confirms the ConfirmDialog shown while an answer
 * is streaming.
 */
package com.lv.chatgpt.view;

import app.dialog.ConfirmDialog;

/**
 * 结束对话监听
 */
public class FinishDialogListener implements ConfirmDialog.ConfirmListener {

    public final ChatActivity activity;

    public FinishDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.finish();
    }
}
