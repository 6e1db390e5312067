/*
 * Room database stored in the file TalkEase.db and reached through getInstance. It has one
 * abstract accessor per DAO, including two KeyboardDao types that come from different packages.
 */
package com.lv.chatgpt.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.data.ChatDetailsDao;
import app.chat.data.SearchHistoryDao;
import app.keyboard.dao.KeyboardDao;
import app.travel.TravelWorldDao;
import app.chat.data.ChatContentDao;
import app.chat.data.ChatDetailsDaoBase;

import org.litepal.LitePalApplication;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * The JVM initializes InstanceHolder on its first access, so the database is built once,
     * lazily and thread-safely, on the first call here.
     */
    public static AppDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public abstract ChatContentDao chatContentDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract TravelWorldDao travelWorldDao();

    //键盘常用语
    public abstract KeyboardDao keyboardDao();

    //对话
    public abstract ChatDetailsDao chatDetailsDao();

    //场景
    public abstract ChatDetailsDaoBase chatDetailsDaoBase();

    //键盘场景与复制历史
    public abstract app.keyboard.dao2.KeyboardDao extraDao();


    public static final class InstanceHolder {
        /**
         * Built from the LitePal application context, which must already be available when
         * getInstance is first called.
         */
        public static final AppDatabase INSTANCE =
                Room.databaseBuilder(LitePalApplication.getContext(), AppDatabase.class, "TalkEase.db")
                        .build();
    }
}
