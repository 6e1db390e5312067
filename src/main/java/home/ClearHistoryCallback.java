package home;

import java.util.List;

import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;

import app.vm.SceneViewModel;

/**
 * Second step after a scene is deleted. The messages fetched for that scene are passed on to
 * deleteMessages.
 */
public class ClearHistoryCallback implements SceneViewModel.MessageListCallback {

    public final ConfirmDeleteListener confirmListener;

    public ClearHistoryCallback(ConfirmDeleteListener confirmDeleteListener) {
        this.confirmListener = confirmDeleteListener;
    }

    @Override
    public void onResult(List<ChatSceneDetailsEntity> chatDetailsEntities) {
        this.confirmListener.homeFragment.chatViewModel.deleteMessages(chatDetailsEntities, new DeleteResultCallback(ClearHistoryCallback.this));
    }
}
