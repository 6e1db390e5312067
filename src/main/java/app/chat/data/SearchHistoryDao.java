package app.chat.data;

import com.lv.chatgpt.db.entity.search.SearchHistoryEntity;

import java.util.List;

/**
 * DAO contract of the search history (table SearchHistoryEntity). SearchHistoryDaoImpl implements
 * it.
 */
public abstract class SearchHistoryDao {
    public abstract long insertSearchHistory(SearchHistoryEntity entity);

    /**
     * The newest limit searches of that language, newest first.
     */
    public abstract List<SearchHistoryEntity> getSearchHistory(String language, int limit);
}
