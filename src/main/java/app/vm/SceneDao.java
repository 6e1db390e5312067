package app.vm;

import com.lv.chatgpt.db.AppDatabase;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;

import java.util.List;

import app.chat.data.ChatDetailsDao;
import app.chat.data.ChatDetailsDaoBase;
import app.entity.ChatDetailsClearConfigEntity;
import app.entity.ChatDetailsEntity;
import app.entity.ChatMessage;
import app.keyboard.model.KeyboardCopyHistoryEntity;
import app.keyboard.model.SceneDetail;
import app.keyboard.model.SceneSummary;

/**
 * 场景的数据层, handed to SceneViewModel.setSceneDao. Each call goes to one DAO of the shared
 * database: the chat sessions and their messages (ChatDetailsDao), the new chat screen's messages
 * and clear settings (ChatDetailsDaoBase), the chat history (ChatContentDao) and the keyboard's
 * scenes and copy history (extraDao). Every call blocks, so SceneViewModel runs them on the IO
 * pool.
 */
public class SceneDao {

    public static ChatDetailsDao sessions() {
        return AppDatabase.getInstance().chatDetailsDao();
    }

    public static ChatDetailsDaoBase details() {
        return AppDatabase.getInstance().chatDetailsDaoBase();
    }

    public static app.keyboard.dao2.KeyboardDao keyboard() {
        return AppDatabase.getInstance().extraDao();
    }

    //新对话: 消息
    public List<ChatDetailsEntity> queryDetails(String language, Long sceneId, String chatExample) {
        return details().getDetailsByExample(language, sceneId, chatExample);
    }

    public ChatDetailsEntity queryDetail(Long saveTime) {
        return details().getDetailsBySaveTime(saveTime);
    }

    public Long insertDetail(ChatDetailsEntity entity) {
        return details().insertDetails(entity);
    }

    public Integer updateDetails(List<ChatDetailsEntity> entities) {
        return details().updateDetails(entities);
    }

    public Integer deleteSessions(String language, Long sceneId) {
        return details().deleteByLanguageAndScene(language, sceneId);
    }

    //新对话: 清除配置
    public ChatDetailsClearConfigEntity queryClearConfig(String language, Long sceneId) {
        return details().getClearConfig(language, sceneId);
    }

    public Long insertClearConfig(ChatDetailsClearConfigEntity entity) {
        return details().insertClearConfig(entity);
    }

    public Integer updateClearConfig(ChatDetailsClearConfigEntity entity) {
        return details().updateClearConfig(entity);
    }

    //场景对话: 会话
    public List<ChatSceneEntity> querySessions(int count) {
        return sessions().getClearConfigs(count);
    }

    public ChatSceneEntity querySession(String sceneType) {
        return sessions().getClearConfigByLanguage(sceneType);
    }

    public Long insertSession(ChatSceneEntity entity) {
        return sessions().insertClearConfig(entity);
    }

    public Integer updateSession(ChatSceneEntity entity) {
        return sessions().updateClearConfig(entity);
    }

    public Integer deleteSession(ChatSceneEntity entity) {
        return sessions().deleteClearConfig(entity);
    }

    //场景对话: 消息
    public List<ChatSceneDetailsEntity> queryRecords(String sceneType, int order) {
        return sessions().getDetailsByLanguage(sceneType, order);
    }

    public Long insertRecord(ChatSceneDetailsEntity entity) {
        return sessions().insertDetails(entity);
    }

    public Integer deleteRecords(List<ChatSceneDetailsEntity> entities) {
        return sessions().deleteDetailsList(entities);
    }

    public Integer updateRecord(ChatSceneDetailsEntity entity) {
        return sessions().upsertDetails(entity);
    }

    public Integer updateRecords(List<ChatSceneDetailsEntity> entities) {
        return sessions().upsertDetailsList(entities);
    }

    //对话历史
    public List<ChatMessage> queryChatMessages(long count) {
        return AppDatabase.getInstance().chatContentDao().getLatestMessages(count);
    }

    //键盘: 场景
    public List<SceneSummary> querySceneSummaries(String language, int order) {
        return keyboard().getTypeEntities(language, order);
    }

    public List<Long> insertSceneSummaries(List<SceneSummary> list) {
        return keyboard().insertTypeEntities(list);
    }

    public List<SceneDetail> querySceneDetails(String language, String keyboardSceneType, int order) {
        return keyboard().getDataEntities(language, keyboardSceneType, order);
    }

    public List<Long> insertSceneDetails(List<SceneDetail> list) {
        return keyboard().insertDataEntities(list);
    }

    //键盘: 复制历史
    public List<KeyboardCopyHistoryEntity> querySceneTypes(String language, int order) {
        return keyboard().getCopyHistory(language, order);
    }

    public List<KeyboardCopyHistoryEntity> querySceneTypeRows(String language, int order, int limit) {
        return keyboard().getCopyHistoryLimited(language, order, limit);
    }

    public Long insertSceneType(KeyboardCopyHistoryEntity entity) {
        return keyboard().insertCopyHistory(entity);
    }

    public void clearSessions(String language, int count) {
        keyboard().trimCopyHistory(language, count);
    }
}
