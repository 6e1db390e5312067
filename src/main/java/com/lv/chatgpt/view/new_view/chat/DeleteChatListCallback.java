package com.lv.chatgpt.view.new_view.chat;

import java.util.List;

import app.vm.SceneViewModel;

import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;

/**
 * Next step of the delete chain: the loaded messages are passed straight to deleteMessages.
 */
public class DeleteChatListCallback implements SceneViewModel.MessageListCallback
{
    public final DeleteChatConfirmListener confirmListener;

    public DeleteChatListCallback(final DeleteChatConfirmListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(final List<ChatSceneDetailsEntity> chatList)
    {
        AiChatActivity.getViewModel(confirmListener.activity).deleteMessages(chatList, new DeleteChatResultCallback(this));
    }
}
