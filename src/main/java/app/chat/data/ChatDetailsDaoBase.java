package app.chat.data;

import app.entity.ChatDetailsClearConfigEntity;
import app.entity.ChatDetailsEntity;

import java.util.List;

/**
 * DAO contract of the new chat screen: the messages of one role and scene (ChatDetailsEntity) and
 * the per-scene clear setting (ChatDetailsClearConfigEntity). ChatDetailsDaoImpl implements it.
 */
public abstract class ChatDetailsDaoBase {
    public abstract Long insertDetails(ChatDetailsEntity latestEntity);

    public abstract Long insertClearConfig(ChatDetailsClearConfigEntity config);

    public abstract int updateDetails(List<ChatDetailsEntity> entityList);

    public abstract int updateClearConfig(ChatDetailsClearConfigEntity entity);

    /**
     * Deletes the messages of one language and scene and returns how many were removed.
     */
    public abstract int deleteByLanguageAndScene(String lang, Long sceneId);

    public abstract ChatDetailsClearConfigEntity getClearConfig(String lang, Long sceneId);

    public abstract List<ChatDetailsEntity> getDetailsByExample(String lang, Long sceneId, String chatExample);

    public abstract ChatDetailsEntity getDetailsBySaveTime(Long saveTime);
}
