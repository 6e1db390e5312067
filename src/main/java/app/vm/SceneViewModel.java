/*
 * Gives screens asynchronous access to the chat scene database held in a SceneDao: sessions, their
 * messages, per-session clear settings, scenes and scene types. Each public operation hands one
 * dao call to ThreadUtils.executeByIo. It then passes the dao's result, sometimes reduced to a
 * boolean, to a single-method callback from onSuccess, so no method returns data directly. The dao
 * field is shared by all tasks and must be set with setSceneDao before any call. Several flows
 * chain tasks: clearSession reads and may create a clear setting, loadScenes seeds default scenes
 * when the page list is empty, and loadAllSceneTypes walks scene pages one at a time.
 */
package app.vm;

import androidx.lifecycle.ViewModel;

import app.entity.ChatMessage;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import app.entity.ChatDetailsClearConfigEntity;
import app.entity.ChatDetailsEntity;

import app.support.IdGenerator;
import app.support.LogUtil;
import app.support.SceneLoader;

import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.bean.SceneTypeBean;


import java.util.ArrayList;
import java.util.List;

import app.keyboard.model.SceneDetail;
import app.keyboard.model.SceneSummary;
import app.keyboard.model.KeyboardCopyHistoryEntity;

import app.vm.SceneDao;

/**
 * 场景的DB删改查
 */
public class SceneViewModel extends ViewModel {

    //dao层
    public SceneDao sceneDao;
    //监听回调
    public SessionListListener listener;

    /**
     * Must run before any other method, because every background task reads the dao through getDao
     * at the moment it executes, not when it is scheduled.
     */
    public void setSceneDao(SceneDao sceneDao) {
        this.sceneDao = sceneDao;
    }

    /**
     * Returns this so it can be chained after construction; the listener only receives
     * loadSessionList results.
     */
    public SceneViewModel setListener(SessionListListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 获取当前会话下的所有消息
     *
     * @param sessionId  当前会话id
     * @param id         场景id
     * @param resultCall 返回类型
     */
    public void getSceneMessages(Long sessionId, String id, MessageListResultCallback resultCall) {
        // Read on the calling thread and captured, so the query uses the language code current at
        // call time even if it changes before the IO task runs.
        final String roleId = IdGenerator.getLanguageCode();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<ChatDetailsEntity>>() {
            @Override
            public List<ChatDetailsEntity> doInBackground() {
                // Filters by language code, session id and scene id together; the list goes to the
                // callback unchanged.
                return getDao(SceneViewModel.this).queryDetails(roleId, sessionId, id);
            }

            @Override
            public void onSuccess(List<ChatDetailsEntity> result) {
                // Each method in this class hands back its result from onSuccess, which
                // ThreadUtils delivers on the main thread, so callbacks may update views.
                resultCall.onResult(result);
            }
        });
    }

    public interface MessageListResultCallback {
        void onResult(List<ChatDetailsEntity> messages);
    }

    /**
     * 删除当前会话下的所有消息
     *
     * @param id         场景id
     * @param resultCall 返回类型
     */
    public void clearData(int id, ClearCallback resultCall) {
        final String roleId = IdGenerator.getLanguageCode();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Removes the messages of scene id under the captured language code; the dao
                // returns nothing here, so the callback gets no count, only the signal that the
                // task finished.
                getDao(SceneViewModel.this).clearSessions(roleId, id);
                return null;
            }

            @Override
            public void onSuccess(Object unused) {
                resultCall.onResult();
            }
        });
    }

    public interface ClearCallback {
        void onResult();
    }

    /**
     * 删除当前对话下的所有消息
     *
     * @param sessionId  会话id
     * @param resultCall 返回类型
     */
    public void deleteSceneSessions(Long sessionId, DeleteCountCallback resultCall) {
        final String roleId = IdGenerator.getLanguageCode();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                // The dao's count of deleted rows is passed on as is, so 0 means nothing matched.
                return getDao(SceneViewModel.this).deleteSessions(roleId, sessionId);
            }

            @Override
            public void onSuccess(Integer result) {
                resultCall.onResult(result);
            }
        });
    }

    public interface DeleteCountCallback {
        void onResult(Integer count);
    }

    /**
     * Static accessor used by the anonymous tasks; it returns whatever dao is set when the task
     * runs, which is null before setSceneDao.
     */
    public static SceneDao getDao(SceneViewModel traveliOWorldRepository) {
        return traveliOWorldRepository.sceneDao;
    }

    /**
     * Static entry point into the page walk; it forwards unchanged to processSceneTypes, starting
     * from whatever index the caller gives.
     */
    public static void processSceneTypesFrom(SceneViewModel viewModel, String sceneId, List<SceneSummary> pages, int index, SceneTypesCallback callback) {
        viewModel.processSceneTypes(sceneId, pages, index, callback);
    }

    /**
     * 新增加一个消息
     *
     * @param msg        消息实体
     * @param resultCall 成功回调
     */
    public void insertMessage(ChatDetailsEntity msg, SessionIdCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // The value returned by the dao insert is treated as the new session id and
                // forwarded unchanged.
                Long sid = getDao(SceneViewModel.this).insertDetail(msg);
                return sid;
            }

            @Override
            public void onSuccess(Long sid) {
                resultCall.onResult(sid);
            }
        });
    }

    public interface SessionIdCallback {
        void onResult(Long sessionId);
    }

    /**
     * 新增场景对话实体
     *
     * @param sessionEntity 会话实体数据
     * @param resultCall    成功回调
     */
    public void insertSession(ChatDetailsClearConfigEntity sessionEntity, InsertIdCallback resultCall) {
        IdGenerator.getLanguageCode();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // The callback receives the id the dao returns for the new clear-setting row;
                // clearSession waits for this insert to finish before it reports.
                Long sid = getDao(SceneViewModel.this).insertClearConfig(sessionEntity);
                return sid;
            }

            @Override
            public void onSuccess(Long sid) {
                resultCall.onResult(sid);
            }
        });
    }

    public interface InsertIdCallback {
        void onResult(Long sessionId);
    }

    /**
     * 更新一组消息
     *
     * @param messages   消息集合
     * @param resultCall 成功回调,并返回影响行数
     */
    public void updateSessionMessages(List<ChatDetailsEntity> messages, CountCallback resultCall) {
        IdGenerator.getLanguageCode();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                // The affected-row count is forwarded as is, unlike updateMessages, which reduces
                // it to a boolean.
                Integer i = getDao(SceneViewModel.this).updateDetails(messages);
                return i;
            }

            @Override
            public void onSuccess(Integer i) {
                resultCall.onResult(i);
            }
        });
    }

    public interface CountCallback {
        void onResult(Integer i);
    }

    /**
     * 清除会话
     *
     * @param scene    当前场景数据
     * @param callback 成功回调
     */
    public void clearSession(SceneDetailsBean scene, StringCallback callback) {
        // A null scene ends the call silently: the callback is never invoked, so callers must not
        // wait on it in that case.
        if (scene == null) {
            return;
        }
        // Captured before the lookup so the same language code is stored in any new setting, even
        // though the insert runs in a later task.
        final String roleId = IdGenerator.getLanguageCode();
        // Up to two IO tasks run in order here: the lookup first, then the insert only when no
        // setting exists. The callback fires after the last of them finishes.
        getSessionById(scene.getSceneId(), new SessionCallback() {
            @Override
            public void onResult(ChatDetailsClearConfigEntity entity) {
                if (entity == null) {
                    // A scene without a stored setting gets one marked CLEAR_SESSION_FALSE and
                    // stamped with the current time. The caller receives that same flag, but only
                    // after the insert completes.
                    ChatDetailsClearConfigEntity sessionEntity = new ChatDetailsClearConfigEntity(roleId, scene.getRoleId(), scene.getSceneId(), System.currentTimeMillis(), "CLEAR_SESSION_FALSE");
                    insertSession(sessionEntity, new InsertIdCallback() {
                        @Override
                        public void onResult(Long id) {
                            callback.onResult("CLEAR_SESSION_FALSE");
                        }
                    });
                } else {
                    // 如果已存在会话配置 就根据会话配置回调是否清除
                    callback.onResult(entity.clearSession);
                }
            }
        });
    }

    /**
     * 根据会话id查询会话配置
     *
     * @param sid          会话id
     * @param sessionCall 返回Entity数据
     */
    public void getSessionById(Long sid, SessionCallback sessionCall) {
        // Looks up by language code and session id; clearSession treats a null result as no stored
        // setting.
        final String roleId = IdGenerator.getLanguageCode();
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<ChatDetailsClearConfigEntity>() {
            @Override
            public ChatDetailsClearConfigEntity doInBackground() {
                ChatDetailsClearConfigEntity sceneId = getDao(SceneViewModel.this).queryClearConfig(roleId, sid);
                return sceneId;
            }

            @Override
            public void onSuccess(ChatDetailsClearConfigEntity entity) {
                sessionCall.onResult(entity);
            }
        });
    }

    public interface SessionCallback {
        void onResult(ChatDetailsClearConfigEntity entity);
    }

    /**
     * 更新一个消息
     *
     * @param msg        消息实体
     * @param resultCall 成功回调
     */
    public void updateSceneMessage(ChatSceneDetailsEntity msg, UpdateResultCallback resultCall) {
        // The try only covers scheduling the task; an exception thrown inside doInBackground
        // happens later on the IO thread and is not caught here.
        try {
            com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
                @Override
                public Integer doInBackground() {
                    Integer i = getDao(SceneViewModel.this).updateRecord(msg);
                    return i;
                }

                @Override
                public void onSuccess(Integer i) {
                    // Reduced to whether at least one row changed, e.g. 1 gives true and 0 gives
                    // false.
                    resultCall.onResult(i > 0);
                }
            });

        } catch (Exception e) {
            // Logs the failure, then rethrows it wrapped, so the caller still sees the exception.
            LogUtil.error("更新对话数据(报错信息)", String.valueOf(e));
            throw new RuntimeException(e);
        }
    }

    public interface UpdateResultCallback {
        void onResult(Boolean isChange);
    }

    /**
     * 更新一组消息
     *
     * @param message    消息实体
     * @param resultCall 成功回调,并返回影响行数
     */
    public void updateMessages(List<ChatSceneDetailsEntity> message, UpdateMessagesCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                Integer i = getDao(SceneViewModel.this).updateRecords(message);
                return i;
            }

            @Override
            public void onSuccess(Integer i) {
                // A count above zero reports true, and zero reports false. The exact number of
                // updated rows is not passed on.
                resultCall.onResult(i > 0);
            }
        });
    }

    public interface UpdateMessagesCallback {
        void onResult(Boolean count);
    }

    /**
     * 更新消息(场景)
     *
     * @param entity 消息实体
     * @param call   成功回调,并返回影响行数
     */
    public void updateSession(ChatDetailsClearConfigEntity entity, UpdateCountCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                // Forwards the raw updated-row count for the clear setting, so a caller can tell 0
                // (no matching row) from 1.
                Integer i = getDao(SceneViewModel.this).updateClearConfig(entity);
                return i;
            }

            @Override
            public void onSuccess(Integer i) {
                call.onResult(i);
            }
        });
    }

    public interface UpdateCountCallback {
        void onResult(Integer i);
    }

    /**
     * 更新一个场景
     *
     * @param entity 场景实体
     * @param call   成功回调,并返回影响行数
     */
    public void updateScene(ChatSceneEntity entity, UpdateSceneCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                // Updates the scene through the dao's updateSession; the callback gets true only
                // when the count is above zero.
                Integer i = getDao(SceneViewModel.this).updateSession(entity);
                return i;
            }

            @Override
            public void onSuccess(Integer i) {
                call.onResult(i > 0);
            }
        });
    }

    public interface UpdateSceneCallback {
        void onResult(Boolean count);
    }

    /**
     * 删除一个场景
     *
     * @param entity 场景实体
     * @param call   成功回调,并返回影响行数
     */
    public void deleteScene(ChatSceneEntity entity, DeleteSceneCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {

            @Override
            public Integer doInBackground() {
                // Deletes the scene through the dao's deleteSession and, as in updateScene,
                // reports only whether the count is above zero.
                Integer i = getDao(SceneViewModel.this).deleteSession(entity);
                return i;
            }

            @Override
            public void onSuccess(Integer i) {
                call.onResult(i > 0);
            }
        });
    }


    public interface DeleteSceneCallback {
        void onResult(Boolean count);
    }

    /**
     * 删除一组消息(场景)
     *
     * @param messages   消息集合
     * @param resultCall 成功回调,并返回影响行数
     */
    public void deleteMessages(List<ChatSceneDetailsEntity> messages, MessageCountCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                // Unlike deleteScene, the exact number of deleted rows is passed on, e.g. 3 for
                // three removed messages.
                Integer i = getDao(SceneViewModel.this).deleteRecords(messages);
                return i;
            }

            @Override
            public void onSuccess(Integer i) {
                resultCall.onResult(i);
            }
        });
    }


    public interface MessageCountCallback {
        void onResult(Integer i);
    }

    /**
     * 根据条件查询所有消息
     *
     * @param id     消息id
     * @param lastId 最大消息id
     * @param call   回调消息集合
     */
    public void getMessages(String id, int lastId, MessageListCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<ChatSceneDetailsEntity>>() {
            @Override
            public List<ChatSceneDetailsEntity> doInBackground() {
                List<ChatSceneDetailsEntity> param = getDao(SceneViewModel.this).queryRecords(id, lastId);
                return param;
            }

            @Override
            public void onSuccess(List<ChatSceneDetailsEntity> i) {
                call.onResult(i);
            }
        });
    }

    public interface MessageListCallback {
        void onResult(List<ChatSceneDetailsEntity> v1);
    }

    /**
     * 获取一条消息
     *
     * @param id     消息id
     * @param call   回调消息实体
     */
    public void getMessageById(Long id, MessageCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<ChatDetailsEntity>() {
            @Override
            public ChatDetailsEntity doInBackground() {
                ChatDetailsEntity entity = getDao(SceneViewModel.this).queryDetail(id);
                return entity;
            }

            @Override
            public void onSuccess(ChatDetailsEntity entity) {
                call.onResult(entity);
            }
        });
    }

    public interface MessageCallback {
        /**
         * @param object 消息实体
         */
        void onResult(ChatDetailsEntity object);
    }

    /**
     * 根据sceneId查询指定场景类型包含的对话
     *
     * @param sceneId 场景id
     * @param sid     场景下的场景类型id
     * @param lastId  最大消息id
     * @param call    回调场景集合
     */
    public void getSceneTypeRows(String sceneId, int sid, int lastId, SceneTypeRowsCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<KeyboardCopyHistoryEntity>>() {
            @Override
            public List<KeyboardCopyHistoryEntity> doInBackground() {
                List<KeyboardCopyHistoryEntity> mess = getDao(SceneViewModel.this).querySceneTypeRows(sceneId, sid, lastId);
                return mess;
            }

            @Override
            public void onSuccess(List<KeyboardCopyHistoryEntity> param) {
                call.onResult(param);
            }
        });
    }

    public interface SceneTypeRowsCallback {
        void onResult(List<KeyboardCopyHistoryEntity> v1);
    }

    /**
     * 根据条件查询场景集合
     *
     * @param sessionId 消息id
     * @param call      回调场景集合
     */
    public void getSceneList(int sessionId, SceneListCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<ChatSceneEntity>>() {
            @Override
            public List<ChatSceneEntity> doInBackground() {
                List<ChatSceneEntity> sessions = getDao(SceneViewModel.this).querySessions(sessionId);
                return sessions;
            }

            @Override
            public void onSuccess(List<ChatSceneEntity> param) {
                call.onResult(param);
            }
        });
    }

    public interface SceneListCallback {
        /**
         * @param param 场景集合
         */
        void onResult(List<ChatSceneEntity> param);
    }

    /**
     * 根据id查询一个场景
     *
     * @param id   场景id
     * @param call 回调场景实体
     */
    public void getSceneBySid(String id, ChatSessionCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<ChatSceneEntity>() {
            @Override
            public ChatSceneEntity doInBackground() {
                return getDao(SceneViewModel.this).querySession(id);
            }

            @Override
            public void onSuccess(ChatSceneEntity session) {
                call.onResult(session);
            }
        });
    }

    public interface ChatSessionCallback {
        void onResult(ChatSceneEntity session);
    }

    /**
     * 根据场景id查询场景
     *
     * @param sid  场景id
     * @param call 回调消息集合
     */
    public void getMergeListData(String sid, int lastId, SceneTypeQueryCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<KeyboardCopyHistoryEntity>>() {
            @Override
            public List<KeyboardCopyHistoryEntity> doInBackground() {
                List<KeyboardCopyHistoryEntity> sceneTypes = getDao(SceneViewModel.this).querySceneTypes(sid, lastId);
                return sceneTypes;
            }

            @Override
            public void onSuccess(List<KeyboardCopyHistoryEntity> param) {
                call.onResult(param);
            }
        });
    }

    public interface SceneTypeQueryCallback {
        /**
         * @param param 场景类型集合
         */
        void onResult(List<KeyboardCopyHistoryEntity> param);
    }

    /**
     * Unlike the per-call callbacks, this listener is stored on the view model and receives the
     * result of every loadSessionList call.
     */
    public interface SessionListListener {
        void onSessionListLoaded(List<ChatMessage> messages);
    }

    /**
     * 根据id查询对话列表
     *
     * @param sid  会话id
     */
    public void loadSessionList(long sid) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> doInBackground() {
                List<ChatMessage> messages = getDao(SceneViewModel.this).queryChatMessages(sid);
                return messages;
            }

            @Override
            public void onSuccess(List<ChatMessage> messageList) {
                // The field is read only here, so a listener set after the call but before the
                // task finishes still receives the list; with none set the list is discarded.
                if (listener != null) {
                    listener.onSessionListLoaded(messageList);
                }
            }
        });
    }

    /**
     * 提交场景实体,回调返回值是否大于0
     *
     * @param scene      场景实体
     * @param resultCall 成功回调
     */
    public void hasScene(ChatSceneEntity scene, HasSceneCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // Inserts the scene; the callback answers whether the returned id is above zero,
                // e.g. 5 gives true, while 0 or -1 give false.
                Long sid = getDao(SceneViewModel.this).insertSession(scene);
                return sid;
            }

            @Override
            public void onSuccess(Long sid) {
                resultCall.onResult(sid > 0);
            }
        });
    }

    public interface HasSceneCallback {
        void onResult(Boolean sid);
    }

    /**
     * 提交对话实体,回调返回值是否大于0
     *
     * @param message    对话实体
     * @param resultCall 成功回调
     */
    public void hasMessage(ChatSceneDetailsEntity message, HasMessageCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // Applies the same id-above-zero test as hasScene to a newly inserted message row.
                Long sid = getDao(SceneViewModel.this).insertRecord(message);
                return sid;
            }

            @Override
            public void onSuccess(Long sid) {
                resultCall.onResult(sid > 0);
            }
        });
    }

    public interface HasMessageCallback {

        void onResult(Boolean bool);
    }

    /**
     * 提交场景类型实体,回调返回值是否大于0
     *
     * @param sceneType  场景类型实体
     * @param resultCall 成功回调
     */
    public void findInsertionPoint(KeyboardCopyHistoryEntity sceneType, HasSceneTypeCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                // Only inserts one scene type row, then applies the same id-above-zero test as
                // hasScene.
                Long sid = getDao(SceneViewModel.this).insertSceneType(sceneType);
                return sid;
            }

            @Override
            public void onSuccess(Long sid) {
                resultCall.onResult(sid > 0);
            }
        });
    }

    public interface HasSceneTypeCallback {

        void onResult(Boolean bool);
    }

    /**
     * 添加场景数据
     *
     * @param sceneScenes 需要插入的场景类型数据
     * @param resultCall  成功回调
     */
    public void insertSceneTypes(List<SceneDetail> sceneScenes, SessionIdsCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<Long>>() {
            @Override
            public List<Long> doInBackground() {
                // The id list from the dao goes unchanged to the callback; in the seeding flow it
                // reaches handleIds, whose body is empty.
                List<Long> sid = getDao(SceneViewModel.this).insertSceneDetails(sceneScenes);
                return sid;
            }

            @Override
            public void onSuccess(List<Long> sid) {
                resultCall.onResult(sid);
            }
        });
    }


    public interface SessionIdsCallback {
        void onResult(List<Long> scenes);
    }

    /**
     * 加载默认场景集合
     *
     * @param scenePages  场景加载集合
     * @param resultCall 成功回调
     */
    public void insertScenePages(List<SceneSummary> scenePages, SceneIdsResultCallback resultCall) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<Long>>() {
            @Override
            public List<Long> doInBackground() {
                // In the seeding flow, completion of this insert triggers SceneIdsCallback, which
                // inserts the default details next.
                List<Long> sid = getDao(SceneViewModel.this).insertSceneSummaries(scenePages);
                return sid;
            }

            @Override
            public void onSuccess(List<Long> sid) {
                resultCall.onResult(sid);
            }
        });
    }

    public interface SceneIdsResultCallback {
        void onResult(List<Long> scenes);
    }

    /**
     * 加载所有场景页,并逐页回调其场景类型
     *
     * @param callback 每页的回调
     */
    public void loadAllSceneTypes(SceneTypesCallback callback) {
        // Reads scene pages for the current language code with scId 1, then starts the page walk
        // at index 0. The language code is read a second time inside the callback and passed as
        // sceneId for every page.
        getScenePages(IdGenerator.getLanguageCode(), 1, new ScenePagesCallback() {
            @Override
            public void onResult(List<SceneSummary> pages) {
                processSceneTypesFrom(SceneViewModel.this, IdGenerator.getLanguageCode(), pages, 0, callback);
            }
        });
    }

    /**
     * Walks the pages one at a time: each step queries the details of page index, and the next
     * step starts only from that query's callback. So callback.onResult fires in page order and no
     * two queries overlap. With three pages the steps run at index 0, 1 and 2, and the walk stops
     * at 3. An empty page list ends at once without calling the callback.
     */
    public final void processSceneTypes(String sceneId, List<SceneSummary> pages, int index, SceneTypesCallback callback) {
        if (index >= pages.size()) {
            return;
        }

        // The page's type id keys the detail query, and its title is passed through to the
        // callback beside it.
        String scId = pages.get(index).keyboardSceneType;
        String scName = pages.get(index).sceneTypeTitle;
        // sId 0 is passed as the third query argument for every page.
        loadSceneTypes(sceneId, scId, 0, scenesTypeList -> {
            saveSceneTypes(callback, scName, scId, sceneId, pages, index, scenesTypeList);
        });
    }

    /**
     * Copies each SceneDetail into a SceneTypeBean with scene, type id, title and save time in
     * that order, reports the page, then moves to the next index. An empty detail list still
     * reports the page, with an empty list.
     */
    private void saveSceneTypes(SceneTypesCallback callback, String scName, String scId, String sceneId, List<SceneSummary> pages, int index, List<SceneDetail> scenesTypeList) {
        List<SceneTypeBean> allTravelTypes = new ArrayList<>();
        for (int sz = 0; sz < scenesTypeList.size(); sz++) {
            allTravelTypes.add(new SceneTypeBean(scenesTypeList.get(sz).scene, scenesTypeList.get(sz).keyboardSceneType, scenesTypeList.get(sz).sceneTypeTitle, scenesTypeList.get(sz).saveTime));
        }
        callback.onResult(scName, scId, allTravelTypes);
        // Each step schedules a new IO task and returns, so the call stack does not grow across
        // pages. Because this runs after the callback, an exception thrown by the callback stops
        // the remaining pages.
        processSceneTypes(sceneId, pages, index + 1, callback);
    }

    /**
     * 加载场景页,为空时写入默认场景
     */
    public void loadScenes() {
        // Queries with scId 0, unlike loadAllSceneTypes, which uses 1, and seeds defaults only
        // when the result is empty.
        getScenePages(IdGenerator.getLanguageCode(), 0, scenePages -> {
            fetchDefaultScenesIfEmpty(scenePages);
        });
    }

    /**
     * Page query shared by both loaders; the list from the dao reaches the callback unchanged.
     */
    public void getScenePages(String sceneId, int scId, ScenePagesCallback call) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<SceneSummary>>() {
            @Override
            public List<SceneSummary> doInBackground() {
                List<SceneSummary> scenes = getDao(SceneViewModel.this).querySceneSummaries(sceneId, scId);
                return scenes;
            }

            @Override
            public void onSuccess(List<SceneSummary> param) {
                call.onResult(param);
            }
        });
    }

    public interface ScenePagesCallback {
        void onResult(List<SceneSummary> scenes);
    }


    public void loadSceneTypes(String sceneId, String scId, int sId, SceneTypeListCallback callback) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<List<SceneDetail>>() {
            @Override
            public List<SceneDetail> doInBackground() {
                List<SceneDetail> scenesTypeList = getDao(SceneViewModel.this).querySceneDetails(sceneId, scId, sId);
                return scenesTypeList;
            }

            @Override
            public void onSuccess(List<SceneDetail> param) {
                callback.onResult(param);
            }
        });
    }

    public interface SceneTypeListCallback {
        void onResult(List<SceneDetail> scenesTypeList);
    }


    public interface SceneTypesCallback {
        void onResult(String scName, String scId, List<SceneTypeBean> allTravelTypes);
    }


    public interface StringCallback {
        void onResult(String clearSession);
    }

    /**
     * 加载默认场景集合
     *
     * @param scenes 场景集合
     */
    private void fetchDefaultScenesIfEmpty(List<SceneSummary> scenes) {
        // Seeds only on an empty list. The summaries are inserted first, and the details follow
        // through SceneIdsCallback only after that insert completes.
        if (scenes.isEmpty()) {
            List<SceneSummary> scenes2 = SceneLoader.loadSummaries();
            insertScenePages(scenes2, new SceneIdsCallback(this));
        }
    }

    /**
     * Second stage of default seeding: it ignores the summary ids it receives and inserts the
     * details from SceneLoader, whose ids go to handleIds.
     */
    public static class SceneIdsCallback implements SceneIdsResultCallback {
        private final SceneViewModel sceneViewModel;

        public SceneIdsCallback(SceneViewModel sceneViewModel2) {
            sceneViewModel = sceneViewModel2;
        }

        @Override
        public void onResult(List<Long> ids) {
            sceneViewModel.insertSceneTypes(SceneLoader.loadDetails(), sessionIds -> {
                handleIds(sessionIds);
            });
        }

        public static void handleIds(List<Long> longList) {
        }
    }
}
