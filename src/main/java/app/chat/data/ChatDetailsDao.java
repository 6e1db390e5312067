package app.chat.data;

import app.model.ClearConfigRecord;
import app.model.DetailsRecord;

import java.util.List;

/**
 * Abstract DAO contract keyed on record models. Room derives a generated implementation from
 * annotated subclasses.
 */
public abstract class ChatDetailsDao {
    public abstract long insertDetails(DetailsRecord details);

    public abstract long insertClearConfig(ClearConfigRecord config);

    public abstract int updateDetailsList(List<DetailsRecord> entities);   // 更新数据库数据

    public abstract int updateClearConfig(ClearConfigRecord config);

    /**
     * Returns the number of rows removed.
     */
    public abstract int deleteClearConfig(ClearConfigRecord config);

    public abstract Integer upsertDetails(DetailsRecord latestEntity);

    public abstract Integer upsertDetailsList(List<DetailsRecord> entityList);

    public abstract ClearConfigRecord getClearConfigByLanguage(String language);

    /**
     * The offset parameter is passed through to the implementing query.
     */
    public abstract List<ClearConfigRecord> getClearConfigs(int offset);

    public abstract List<DetailsRecord> getDetailsByLanguage(String language, int offset);
}
