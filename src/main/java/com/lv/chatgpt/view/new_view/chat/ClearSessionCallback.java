/*
 * Third step of clearing: sets the loaded session record's clearSession to CLEAR_SESSION_TRUE and
 * saves it through updateSession, so later list loads in handleClearSession leave out the scene
 * items; a null record ends the chain here without reloading the list.
 */
package com.lv.chatgpt.view.new_view.chat;

import app.entity.ChatDetailsClearConfigEntity;

import app.vm.SceneViewModel;

public class ClearSessionCallback implements SceneViewModel.SessionCallback {
    public final ClearChatCallback chatCallback;

    public ClearSessionCallback(ClearChatCallback chatCallback) {
        this.chatCallback = chatCallback;
    }

    @Override
    public void onResult(ChatDetailsClearConfigEntity session) {
        if (session == null) {
            return;
        }
        session.clearSession = "CLEAR_SESSION_TRUE";
        chatCallback.listener.activity.chatViewModel.updateSession(session,
                new ClearSessionDoneCallback(this));
    }
}
