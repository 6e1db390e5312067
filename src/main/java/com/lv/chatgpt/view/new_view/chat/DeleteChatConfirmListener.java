/*
 * Runs the confirmed deletion of one chat scene. onConfirm deletes the scene through the
 * activity's view model. On success it reloads the list and fetches that scene type's messages for
 * DeleteChatListCallback, which deletes them and passes the count to DeleteChatResultCallback.
 */
package com.lv.chatgpt.view.new_view.chat;

import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import app.dialog.ChatOptionsDialog;

public class DeleteChatConfirmListener implements ChatOptionsDialog.OptionsCallback
{
    public final AiChatActivity activity;
    public final ChatSceneEntity chatItem;

    public DeleteChatConfirmListener(final AiChatActivity activity, final ChatSceneEntity chatItem)
    {
        this.activity = activity;
        this.chatItem = chatItem;
    }

    @Override
    public void onConfirm()
    {
        final ChatSceneEntity chat = chatItem;
        AiChatActivity.getViewModel(activity).deleteScene(chat, deleteSuccess -> confirmDelete(chat, deleteSuccess));
    }

    private void confirmDelete(final ChatSceneEntity chat, final Boolean deleteSuccess)
    {
        // On a failed scene delete nothing follows: the list keeps its current data and the
        // messages are left.
        if (deleteSuccess)
        {
            AiChatActivity.loadChats(activity);
            AiChatActivity.getViewModel(activity).getMessages(chat.questionSceneType, 0, new DeleteChatListCallback(this));
        }
    }
}
