package app.travel;

import java.util.List;

/**
 * DAO contract of the photo-studio history: one TravelWorldHistoryEntity per generation run and
 * its TravelWorldEntity cards, which share the run's queryId. TravelWorldDaoImpl implements it.
 */
public abstract class TravelWorldDao {
    public abstract long insertHistory(TravelWorldHistoryEntity history);

    public abstract long insertTravelWorld(TravelWorldEntity entity);

    /**
     * The newest limit runs of that language, newest first.
     */
    public abstract List<TravelWorldHistoryEntity> getHistories(String language, long limit);

    /**
     * Up to limit cards of the run whose history row has id historyId, oldest first.
     */
    public abstract List<TravelWorldEntity> getTravelWorlds(String language, long historyId, long limit);
}
