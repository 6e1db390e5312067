/*
 * Deletes a chat scene chosen in the options dialog, then clears its messages. onConfirm asks
 * SceneViewModel to delete the scene; on success the home list reloads and the scene's messages
 * pass through ClearHistoryCallback to deleteMessages, with DeleteResultCallback logging the
 * count.
 */
package home;

import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import app.dialog.ChatOptionsDialog;

public class ConfirmDeleteListener implements ChatOptionsDialog.OptionsCallback {
    public final HomeFragment homeFragment;
    public final ChatSceneEntity entity;

    public ConfirmDeleteListener(HomeFragment homeFragment, ChatSceneEntity listdata) {
        this.homeFragment = homeFragment;
        this.entity = listdata;
    }

    /**
     * Runs only when deleteScene reports true; on false neither the list nor the messages are
     * touched.
     */
    private void onConfirmDelete(ChatSceneEntity chatDetailsEntity, Boolean message) {
        //判断是否删除成功
        if (message) {
            homeFragment.loadData();
            // 先拉取该Scene下的所有消息
            homeFragment.chatViewModel.getMessages(chatDetailsEntity.questionSceneType, 0, new ClearHistoryCallback(this));
        }
    }


    @Override
    public void onConfirm() {
        homeFragment.chatViewModel.deleteScene(entity, message -> onConfirmDelete(entity, message));
    }
}
