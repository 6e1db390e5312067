/*
 * Fourth step of clearing: after the session record is saved, reloads the scene's rows through the
 * activity's fetchSceneDetails and passes them to ClearSessionListCallback.
 */
package com.lv.chatgpt.view.new_view.chat;

import app.vm.SceneViewModel;

public class ClearSessionDoneCallback implements SceneViewModel.UpdateCountCallback {
    public final ClearSessionCallback sessionCallback;

    public ClearSessionDoneCallback(ClearSessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    @Override
    public void onResult(Integer count) {
        sessionCallback.chatCallback.listener.activity.fetchSceneDetails(
                new ClearSessionListCallback(this));
    }
}
