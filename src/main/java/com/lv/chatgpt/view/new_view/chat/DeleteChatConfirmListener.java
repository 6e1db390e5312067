package com.lv.chatgpt.view.new_view.chat;

import entity.ChatDetailsClearConfigEntity;

import dialog.ChatOptionsDialog;

/**
 * Callback for the long-press options dialog; it holds the activity and the chosen row until the
 * user confirms.
 */
public class DeleteChatConfirmListener implements ChatOptionsDialog.OptionsCallback
{
    public final AiChatActivity activity;
    public final ChatDetailsClearConfigEntity chatItem;

    public DeleteChatConfirmListener(final AiChatActivity activity, final ChatDetailsClearConfigEntity chatItem)
    {
        this.activity = activity;
        this.chatItem = chatItem;
    }

    @Override
    public void onConfirm()
    {
        final ChatDetailsClearConfigEntity chat = chatItem;
        AiChatActivity.getViewModel(activity).deleteSceneById(chat, deleteSuccess -> confirmDelete(chat, deleteSuccess));
    }

    private void confirmDelete(final ChatDetailsClearConfigEntity chat, final Boolean deleteSuccess)
    {
        // On a failed delete nothing is reloaded and the follow-up message calls are skipped; a
        // null result would throw when unboxed.
        if (deleteSuccess)
        {
            AiChatActivity.loadChats(activity);
            AiChatActivity.getViewModel(activity).getMessages(chat.scene_flag, 0, new DeleteChatListCallback(this));
        }
    }
}
