/*
 * Confirming the delete dialog asks the activity's view model to delete the loaded scene by its
 * id, and DeleteResultCallback handles the reply.
 */
package com.lv.chatgpt.view;

import app.dialog.ContentDialog;

public class DeleteConfirmListener implements ContentDialog.ContentConfirmListener {
    public final EditTextCustomChatActivity activity;

    public DeleteConfirmListener(EditTextCustomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.viewModel.deleteScene(activity.entity.getSceneId(), new DeleteResultCallback(this));
    }
}
