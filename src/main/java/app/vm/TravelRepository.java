/*
 * Runs travel role and dialog reads and writes through a TravelDao on ThreadUtils IO tasks and
 * reports each result to an OutcomeCallback. The dao must be set with setDao first. Each public
 * operation calls checkDao on the calling thread before scheduling, so a missing dao fails at once
 * instead of inside the task. Both queries filter by the language prefix held in CacheManager, and
 * both inserts reduce the returned id to a boolean.
 */
package app.vm;

import androidx.lifecycle.ViewModel;

import app.data.CacheManager;

import app.travel.TravelDao;

import app.callback2.OutcomeCallback;

import java.util.List;

import app.travel.TravelWorldEntity;
import app.travel.TravelWorldHistoryEntity;

/**
 * 数据层
 */
public class TravelRepository extends ViewModel {
    public TravelDao travelDao;

    public void setDao(TravelDao dao) {
        this.travelDao = dao;
    }

    /**
     * Throws SecurityException rather than letting the background task meet a null dao; because it
     * runs before executeByIo, the exception reaches the caller directly.
     */
    public final void checkDao() {
        if (travelDao == null) {
            throw new SecurityException("TravelWorldRepository 仓库层对象为空,请先初始化再使用!");
        }
    }

    /**
     * 根据语言前缀和场景ID查询场景角色
     */
    public void getSceneRoles(long sceneId, OutcomeCallback<List<TravelWorldHistoryEntity>> callback) {
        checkDao();
        // Read on the calling thread so the query uses the prefix current at call time, not when
        // the IO task runs.
        String langPrefix = CacheManager.getInstance().getLanguagePrefix();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<TravelWorldHistoryEntity>>() {
            @Override
            public List<TravelWorldHistoryEntity> doInBackground() {
                List<TravelWorldHistoryEntity> roles = getDao(TravelRepository.this).queryRoles(langPrefix, sceneId);
                return roles;
            }

            @Override
            public void onSuccess(List<TravelWorldHistoryEntity> roles) {
                callback.onResult(roles);
            }
        });
    }

    /**
     * 根据场景id和角色id查询对话数据
     */
    public void getSceneDialogs(long sceneId, long roleId, OutcomeCallback<List<TravelWorldEntity>> callback) {
        checkDao();
        String langPrefix = CacheManager.getInstance().getLanguagePrefix();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<TravelWorldEntity>>() {
            @Override
            public List<TravelWorldEntity> doInBackground() {
                List<TravelWorldEntity> dialogs = getDao(TravelRepository.this).queryDialogs(langPrefix, sceneId, roleId);
                return dialogs;
            }

            @Override
            public void onSuccess(List<TravelWorldEntity> dialogs) {
                callback.onResult(dialogs);
            }
        });
    }

    public void insertDialog(TravelWorldEntity entity, OutcomeCallback<Boolean> callback) {
        checkDao();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                Long ids = getDao(TravelRepository.this).insertDialog(entity);
                return ids;
            }

            @Override
            public void onSuccess(Long ids) {
                // The returned row id becomes a boolean: e.g. 12 gives true, while 0 or -1 give
                // false.
                if (ids > 0) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }
        });
    }

    public void insertHistory(TravelWorldHistoryEntity entity, OutcomeCallback<Boolean> callback) {
        checkDao();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // The dao's insertRole return is judged like an id: a value above zero counts as
                // success.
                Long count = getDao(TravelRepository.this).insertRole(entity);
                return count;
            }

            @Override
            public void onSuccess(Long count) {
                if (count > 0) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }
        });
    }


    /**
     * Static accessor for the anonymous tasks; it reads the field when the task runs.
     */
    public static TravelDao getDao(TravelRepository repository) {
        return repository.travelDao;
    }

}
