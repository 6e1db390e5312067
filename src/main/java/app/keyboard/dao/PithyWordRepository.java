package app.keyboard.dao;

import com.lv.chatgpt.db.AppDatabase;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import java.util.List;

import app.keyboard.model.ChatEntity;

/**
 * 键盘常用语和键盘对话的数据层, handed to ChatViewModel.setRepository. It passes each call to the
 * shared database's KeyboardDao; every call blocks, so callers run it off the main thread.
 */
public class PithyWordRepository {

    public static KeyboardDao getDao() {
        return AppDatabase.getInstance().keyboardDao();
    }

    public long insertChat(ChatEntity chat) {
        return getDao().insertChat(chat);
    }

    public long insertPithyWord(KeyboardPithyWordEntity item) {
        return getDao().insertPithyWord(item);
    }

    public List<Long> insertPithyWords(List<KeyboardPithyWordEntity> items) {
        return getDao().insertPithyWords(items);
    }

    public int updateChat(ChatEntity chat) {
        return getDao().updateChat(chat);
    }

    public int updatePithyWord(KeyboardPithyWordEntity item) {
        return getDao().updatePithyWord(item);
    }

    public void deleteChatsByLimit(String language, int keep) {
        getDao().deleteChatsByLimit(language, keep);
    }

    public int deletePithyWordsByScene(String language, long sceneId) {
        return getDao().deletePithyWordsByScene(language, sceneId);
    }

    public List<ChatEntity> getChats(String language) {
        return getDao().getChats(language);
    }

    public List<ChatEntity> getChatsLimited(String language, int maxCount) {
        return getDao().getChatsLimited(language, maxCount);
    }

    public KeyboardPithyWordEntity findPithyWord(String language, long sceneId) {
        return getDao().findPithyWord(language, sceneId);
    }

    public List<KeyboardPithyWordEntity> getPithyWords(String language) {
        return getDao().getPithyWords(language);
    }

    public ChatEntity findChat(String language, Long questionSceneType) {
        return getDao().findChat(language, questionSceneType);
    }
}
