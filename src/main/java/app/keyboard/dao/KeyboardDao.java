package app.keyboard.dao;

import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import java.util.List;

import app.keyboard.model.ChatEntity;

/**
 * DAO contract of the keyboard: its chats (KeyboardChatEntity) and quick phrases
 * (KeyboardPithyWordEntity). KeyboardDaoImpl implements it.
 */
public abstract class KeyboardDao {
    public abstract long insertChat(ChatEntity chat);

    public abstract long insertPithyWord(KeyboardPithyWordEntity item);

    public abstract List<Long> insertPithyWords(List<KeyboardPithyWordEntity> items);

    public abstract int updateChat(ChatEntity chat);

    public abstract int updatePithyWord(KeyboardPithyWordEntity item);

    /**
     * Removes the keep chats of that language with the lowest questionSceneType.
     */
    public abstract void deleteChatsByLimit(String language, int keep);

    public abstract int deletePithyWordsByScene(String language, long sceneId);

    public abstract List<ChatEntity> getChats(String language);

    public abstract List<ChatEntity> getChatsLimited(String language, int maxCount);

    public abstract KeyboardPithyWordEntity findPithyWord(String language, long sceneId);

    public abstract List<KeyboardPithyWordEntity> getPithyWords(String language);

    public abstract ChatEntity findChat(String language, Long questionSceneType);
}
