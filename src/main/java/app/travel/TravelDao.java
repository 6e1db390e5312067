package app.travel;

import com.lv.chatgpt.db.AppDatabase;

import java.util.List;

/**
 * 旅行世界(写真)历史的数据访问, handed to TravelRepository.setDao. Every call blocks on the shared
 * database, so callers run it off the main thread.
 */
public class TravelDao {

    /**
     * 根据语言查询历史记录(每次生成一条), newest first, at most limit rows.
     */
    public List<TravelWorldHistoryEntity> queryRoles(String language, long limit) {
        return AppDatabase.getInstance().travelWorldDao().getHistories(language, limit);
    }

    /**
     * 查询某条历史记录下的图片, at most limit rows.
     */
    public List<TravelWorldEntity> queryDialogs(String language, long historyId, long limit) {
        return AppDatabase.getInstance().travelWorldDao().getTravelWorlds(language, historyId, limit);
    }

    public Long insertDialog(TravelWorldEntity entity) {
        return AppDatabase.getInstance().travelWorldDao().insertTravelWorld(entity);
    }

    public Long insertRole(TravelWorldHistoryEntity entity) {
        return AppDatabase.getInstance().travelWorldDao().insertHistory(entity);
    }
}
