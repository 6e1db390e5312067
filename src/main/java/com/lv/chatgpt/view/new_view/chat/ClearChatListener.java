/*
 * Receives the clear dialog's confirmation and, when the activity has a scene, calls
 * deleteSceneSessions for its scene id with a ClearChatCallback that continues the chain; with no
 * scene nothing happens.
 */
package com.lv.chatgpt.view.new_view.chat;

import app.dialog.ClearChatDialog;

public class ClearChatListener implements ClearChatDialog.OnClearListener {
    public final NewChatActivity activity;

    public ClearChatListener(NewChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        if (activity.sceneDetails != null) {
            activity.chatViewModel.deleteSceneSessions(activity.sceneDetails.getSceneId(),
                    new ClearChatCallback(this));
        }
    }
}
