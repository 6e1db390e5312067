package app.vm;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ThreadUtils;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import app.callback2.OutcomeCallback;
import app.data.CacheManager;
import app.keyboard.dao.PithyWordRepository;
import app.keyboard.model.ChatEntity;
import app.support.IdGenerator;

import java.util.List;

/**
 * 键盘常用语与键盘对话记录的DB增删改查. Every call runs on the io pool and answers on the main
 * thread. Quick phrases are keyed by CacheManager.getLanguagePrefix(), keyboard chats by
 * IdGenerator.getLanguageCode(), the same keys their rows are built with.
 */
public class ChatViewModel extends ViewModel {

    //数据层
    public PithyWordRepository repository;

    /**
     * Must be called before any query method; the tasks read this field when they run.
     */
    public void setRepository(PithyWordRepository repository) {
        this.repository = repository;
    }

    /**
     * 查询当前语言下的全部常用语(角色标题行与场景行)
     */
    public void queryAll(OutcomeCallback<List<KeyboardPithyWordEntity>> callback) {
        final String language = CacheManager.getInstance().getLanguagePrefix();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<KeyboardPithyWordEntity>>() {
            @Override
            public List<KeyboardPithyWordEntity> doInBackground() {
                return repository.getPithyWords(language);
            }

            @Override
            public void onSuccess(List<KeyboardPithyWordEntity> result) {
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * The keyboard's word row reads the same rows as queryAll.
     */
    public void loadKeyboardWords(OutcomeCallback<List<KeyboardPithyWordEntity>> callback) {
        queryAll(callback);
    }

    /**
     * 根据场景id查询常用语, null when there is none.
     */
    public void loadEntity(long sceneId, OutcomeCallback<KeyboardPithyWordEntity> callback) {
        final String language = CacheManager.getInstance().getLanguagePrefix();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<KeyboardPithyWordEntity>() {
            @Override
            public KeyboardPithyWordEntity doInBackground() {
                return repository.findPithyWord(language, sceneId);
            }

            @Override
            public void onSuccess(KeyboardPithyWordEntity result) {
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 新增一条常用语; true when a row was inserted.
     */
    public void insert(KeyboardPithyWordEntity entity, OutcomeCallback<Boolean> callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return repository.insertPithyWord(entity) > 0;
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 批量新增常用语; true when every row was inserted.
     */
    public void insertAll(List<KeyboardPithyWordEntity> entities, OutcomeCallback<Boolean> callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return repository.insertPithyWords(entities).size() == entities.size();
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 更新一条常用语; true when a row changed.
     */
    public void saveEntity(KeyboardPithyWordEntity entity, OutcomeCallback<Boolean> callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return repository.updatePithyWord(entity) > 0;
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 删除场景下的常用语; true when a row was deleted.
     */
    public void deleteScene(long sceneId, OutcomeCallback<Boolean> callback) {
        final String language = CacheManager.getInstance().getLanguagePrefix();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return repository.deletePithyWordsByScene(language, sceneId) > 0;
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 新增一条键盘对话记录
     */
    public void insertChat(ChatEntity chat, SaveCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return repository.insertChat(chat) > 0;
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * 更新一条键盘对话记录(回复内容)
     */
    public void saveChat(ChatEntity chat, SaveCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return repository.updateChat(chat) > 0;
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }
        });
    }

    public interface SaveCallback {
        void onResult(Boolean saved);
    }

    /**
     * 查询全部键盘对话记录, newest first.
     */
    public void fetchRecords(RecordListCallback callback) {
        final String language = IdGenerator.getLanguageCode();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ChatEntity>>() {
            @Override
            public List<ChatEntity> doInBackground() {
                return repository.getChats(language);
            }

            @Override
            public void onSuccess(List<ChatEntity> result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * 查询最新的limit条键盘对话记录
     */
    public void fetchRecordsLimit(int limit, RecordListCallback callback) {
        final String language = IdGenerator.getLanguageCode();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ChatEntity>>() {
            @Override
            public List<ChatEntity> doInBackground() {
                return repository.getChatsLimited(language, limit);
            }

            @Override
            public void onSuccess(List<ChatEntity> result) {
                callback.onResult(result);
            }
        });
    }

    public interface RecordListCallback {
        void onResult(List<ChatEntity> records);
    }

    /**
     * 根据请求时间(questionSceneType)查询一条键盘对话记录, null when there is none.
     */
    public void findRecord(long requestTime, RecordCallback callback) {
        final String language = IdGenerator.getLanguageCode();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ChatEntity>() {
            @Override
            public ChatEntity doInBackground() {
                return repository.findChat(language, requestTime);
            }

            @Override
            public void onSuccess(ChatEntity result) {
                callback.onRecordReady(result);
            }
        });
    }

    public interface RecordCallback {
        void onRecordReady(ChatEntity record);
    }

    /**
     * 删除最早的count条键盘对话记录, then runs next.
     */
    public void retryAfter(int count, Runnable next) {
        final String language = IdGenerator.getLanguageCode();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                repository.deleteChatsByLimit(language, count);
                return null;
            }

            @Override
            public void onSuccess(Object unused) {
                next.run();
            }
        });
    }
}
