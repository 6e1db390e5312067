/*
 * Declares the storage contract for keyboard data: copy history, scene details and scene
 * summaries, each written in bulk or singly and read back per language with a sort flag, with copy
 * history also readable capped and trimmable.
 */
package app.keyboard.dao2;

import java.util.List;

import app.keyboard.model.KeyboardCopyHistoryEntity;
import app.keyboard.model.SceneDetail;
import app.keyboard.model.SceneSummary;

public abstract class KeyboardDao {

    public abstract long insertCopyHistory(KeyboardCopyHistoryEntity copyHistoryEntity);

    public abstract List<KeyboardCopyHistoryEntity> getCopyHistory(String language, int sortOrder);

    public abstract List<KeyboardCopyHistoryEntity> getCopyHistoryLimited(String language, int sortOrder, int limit);

    /**
     * Removes up to deleteCount entries of one language; the implementation picks them oldest
     * first.
     */
    public abstract void trimCopyHistory(String language, int deleteCount);

    public abstract List<Long> insertDataEntities(List<SceneDetail> list);

    public abstract List<SceneDetail> getDataEntities(String language, String keyboardSceneType, int sortOrder);

    public abstract List<Long> insertTypeEntities(List<SceneSummary> list);

    public abstract List<SceneSummary> getTypeEntities(String language, int sortOrder);
}
