package com.lv.chatgpt.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.data.ChatDetailsDao;
import dao.HistoryDao;
import dao.KeyboardDao;
import dao.SubscriptionDao;
import pithyword.KeyboardPithyWordDao;
import app.chat.data.ChatDetailsDaoBase;

import org.litepal.LitePalApplication;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Returns the one shared database, which is built on the first call.
     */
    public static AppDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public abstract KeyboardDao getPromptDao();

    public abstract HistoryDao getHistoryDao();

    public abstract SubscriptionDao getSubscriptionDao();

    //键盘常用语
    public abstract KeyboardPithyWordDao getKeyboardPithyWordDao();

    //对话
    public abstract ChatDetailsDao getChatDao();

    //场景
    public abstract ChatDetailsDaoBase getSceneDao();


    /**
     * The holder is initialised only on first access and the JVM does that once, so there is one
     * instance. LitePalApplication.sContext must be set by then.
     */
    public static final class InstanceHolder {
        public static final AppDatabase INSTANCE =
                Room.databaseBuilder(LitePalApplication.sContext, AppDatabase.class, "TalkEase.db")
                        .build();
    }
}
