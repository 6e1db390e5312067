/*
 * Carries a chat row position into RetryDialog's callback, so the edited question reaches
 * ChatActivity.retryAnswer together with the row it replaces.
 */
package com.lv.chatgpt.view;

import app.dialog.RetryDialog;

/**
 * 重试对话监听
 */
public class RetryCallback implements RetryDialog.QuestionListener {

    public final ChatActivity activity;
    public final int position;

    public RetryCallback(ChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onRetry(String question) {
        activity.retryAnswer(question, position);

    }
}
