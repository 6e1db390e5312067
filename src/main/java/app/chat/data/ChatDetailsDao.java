/*
 * Declares the storage operations for chat scenes and their details: inserts, deletes, an update,
 * upserts, and lookups keyed by language, with an offset on the list queries. Subclasses supply
 * every body.
 */
package app.chat.data;

import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;

import java.util.List;

public abstract class ChatDetailsDao {
    public abstract long insertDetails(ChatSceneDetailsEntity details);

    public abstract long insertClearConfig(ChatSceneEntity config);

    public abstract int deleteDetailsList(List<ChatSceneDetailsEntity> entities);

    public abstract int deleteClearConfig(ChatSceneEntity config);

    /**
     * Returns the number of rows changed.
     */
    public abstract int updateClearConfig(ChatSceneEntity config);

    /**
     * Returns a boxed Integer, so a subclass may return null here, unlike the primitive results of
     * the insert and delete methods.
     */
    public abstract Integer upsertDetails(ChatSceneDetailsEntity latestEntity);

    public abstract Integer upsertDetailsList(List<ChatSceneDetailsEntity> entityList);

    public abstract ChatSceneEntity getClearConfigByLanguage(String language);

    public abstract List<ChatSceneEntity> getClearConfigs(int offset);

    public abstract List<ChatSceneDetailsEntity> getDetailsByLanguage(String language, int offset);
}
