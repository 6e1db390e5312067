/*
 * Last step of clearing: replaces the chat adapter's rows with the reloaded list, reaching the
 * activity back through the chain of callbacks, each of which holds the one before it.
 */
package com.lv.chatgpt.view.new_view.chat;

import app.callback2.FileListSelectedCallback;

import java.util.List;

import app.entity.ChatDetailsEntity;

public class ClearSessionListCallback implements FileListSelectedCallback {
    public final ClearSessionDoneCallback doneCallback;

    public ClearSessionListCallback(ClearSessionDoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    @Override
    public void onFilesSelected(List<ChatDetailsEntity> chatList) {
        doneCallback.sessionCallback.chatCallback.listener.activity.chatAdapter.setList(chatList);
    }
}
