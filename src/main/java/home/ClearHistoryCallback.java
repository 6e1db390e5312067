package home;

import java.util.List;

import entity.ChatDetailsEntity;

import app.vm.SceneViewModel;

/**
 * Second step after a scene is deleted. The messages fetched for that scene are passed on to
 * insertMessages.
 */
public class ClearHistoryCallback implements SceneViewModel.MessageListCallback {

    public final ConfirmDeleteListener confirmListener;

    public ClearHistoryCallback(ConfirmDeleteListener confirmDeleteListener) {
        this.confirmListener = confirmDeleteListener;
    }

    @Override
    public void onMessagesLoaded(List<ChatDetailsEntity> chatDetailsEntities) {
        this.confirmListener.homeFragment.chatViewModel.insertMessages(chatDetailsEntities, new DeleteResultCallback(ClearHistoryCallback.this));
    }
}
