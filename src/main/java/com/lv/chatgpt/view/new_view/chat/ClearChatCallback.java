/*
 * Second step of clearing a chat: once deleteSceneSessions reports its count, it loads the scene's
 * session record and hands it to ClearSessionCallback, reaching the activity through its listener.
 */
package com.lv.chatgpt.view.new_view.chat;

import app.vm.SceneViewModel;

public class ClearChatCallback implements SceneViewModel.DeleteCountCallback {
    public final ClearChatListener listener;

    public ClearChatCallback(ClearChatListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Integer result) {
        listener.activity.chatViewModel.getSessionById(listener.activity.sceneDetails.getSceneId(),
                new ClearSessionCallback(this));
    }
}
