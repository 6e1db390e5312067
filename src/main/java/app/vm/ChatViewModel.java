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
        runInBackground(() -> repository.getPithyWords(language), callback);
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
        runInBackground(() -> repository.findPithyWord(language, sceneId), callback);
    }

    /**
     * 新增一条常用语; true when a row was inserted.
     */
    public void insert(KeyboardPithyWordEntity entity, OutcomeCallback<Boolean> callback) {
        runInBackground(() -> repository.insertPithyWord(entity) > 0, callback);
    }

    /**
     * 批量新增常用语; true when every row was inserted.
     */
    public void insertAll(List<KeyboardPithyWordEntity> entities, OutcomeCallback<Boolean> callback) {
        runInBackground(() -> repository.insertPithyWords(entities).size() == entities.size(), callback);
    }

    /**
     * 更新一条常用语; true when a row changed.
     */
    public void saveEntity(KeyboardPithyWordEntity entity, OutcomeCallback<Boolean> callback) {
        runInBackground(() -> repository.updatePithyWord(entity) > 0, callback);
    }

    /**
     * 删除场景下的常用语; true when a row was deleted.
     */
    public void deleteScene(long sceneId, OutcomeCallback<Boolean> callback) {
        final String language = CacheManager.getInstance().getLanguagePrefix();
        runInBackground(() -> repository.deletePithyWordsByScene(language, sceneId) > 0, callback);
    }

    /**
     * 新增一条键盘对话记录
     */
    public void insertChat(ChatEntity chat, SaveCallback callback) {
        runInBackground(() -> repository.insertChat(chat) > 0, callback::onResult, null);
    }

    /**
     * 更新一条键盘对话记录(回复内容)
     */
    public void saveChat(ChatEntity chat, SaveCallback callback) {
        runInBackground(() -> repository.updateChat(chat) > 0, callback::onResult, null);
    }

    public interface SaveCallback {
        void onResult(Boolean saved);
    }

    /**
     * 查询全部键盘对话记录, newest first.
     */
    public void fetchRecords(RecordListCallback callback) {
        final String language = IdGenerator.getLanguageCode();
        runInBackground(() -> repository.getChats(language), callback::onResult, null);
    }

    /**
     * 查询最新的limit条键盘对话记录
     */
    public void fetchRecordsLimit(int limit, RecordListCallback callback) {
        final String language = IdGenerator.getLanguageCode();
        runInBackground(() -> repository.getChatsLimited(language, limit), callback::onResult, null);
    }

    public interface RecordListCallback {
        void onResult(List<ChatEntity> records);
    }

    /**
     * 根据请求时间(questionSceneType)查询一条键盘对话记录, null when there is none.
     */
    public void findRecord(long requestTime, RecordCallback callback) {
        final String language = IdGenerator.getLanguageCode();
        runInBackground(() -> repository.findChat(language, requestTime), callback::onRecordReady, null);
    }

    public interface RecordCallback {
        void onRecordReady(ChatEntity record);
    }

    /**
     * 删除最早的count条键盘对话记录, then runs next.
     */
    public void retryAfter(int count, Runnable next) {
        final String language = IdGenerator.getLanguageCode();
        runInBackground(() -> {
            repository.deleteChatsByLimit(language, count);
            return null;
        }, deleted -> next.run(), null);
    }

    private interface Work<T> {
        T run();
    }

    private interface Done<T> {
        void accept(T value);
    }

    /**
     * Runs work on the IO pool and answers on the main thread: done with its result, failed (when
     * given) with its error.
     */
    private static <T> void runInBackground(Work<T> work, Done<T> done, Done<Throwable> failed) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<T>() {
            @Override
            public T doInBackground() {
                return work.run();
            }

            @Override
            public void onSuccess(T result) {
                done.accept(result);
            }

            @Override
            public void onFail(Throwable t) {
                if (failed != null) {
                    failed.accept(t);
                } else {
                    super.onFail(t);
                }
            }
        });
    }

    private static <T> void runInBackground(Work<T> work, OutcomeCallback<T> callback) {
        runInBackground(work, callback::onResult, callback::onError);
    }
}
