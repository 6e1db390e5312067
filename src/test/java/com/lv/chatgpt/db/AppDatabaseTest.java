package com.lv.chatgpt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;
import com.lv.chatgpt.db.entity.search.SearchHistoryEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.chat.data.ChatDetailsDao;
import app.entity.ChatDetailsEntity;
import app.keyboard.dao2.KeyboardDao;
import app.keyboard.model.KeyboardCopyHistoryEntity;
import app.travel.TravelWorldDao;
import app.travel.TravelWorldEntity;
import app.travel.TravelWorldHistoryEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The app's Room database (AppDatabase_Impl): the migrations from version 1 and the DAO queries
 * the chat, keyboard, search and photo-studio screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void version1FileIsMigratedTo10AndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("v1.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE `ChatContentEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `contentType` TEXT, `IdentityType` TEXT, `content` TEXT, `saveTime` INTEGER, `itemType` INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO ChatContentEntity (language, contentType, IdentityType, content, saveTime, itemType) VALUES ('en', 'text', 'user', 'hello', 5, 1)");
        v1.setVersion(1);
        v1.close();

        AppDatabase migrated = Room.databaseBuilder(context, AppDatabase.class, file.getPath()).allowMainThreadQueries().build();
        assertEquals("hello", migrated.chatContentDao().getLatestMessages(10).get(0).content);
        migrated.extraDao().insertCopyHistory(new KeyboardCopyHistoryEntity("en", 1L, "copied"));
        assertEquals(1, migrated.extraDao().getCopyHistory("en", 0).size());
        assertEquals(10, migrated.getOpenHelper().getReadableDatabase().getVersion());
        migrated.close();
    }

    @Test
    public void chatMessagesAreListedBySessionUpdatedAndCleared() {
        ChatDetailsDao dao = db.chatDetailsDao();
        dao.insertClearConfig(new ChatSceneEntity("en", "s1", "title", "answer", 1L, "TITLE_MODIFICATION_FALSE"));
        dao.insertDetails(new ChatSceneDetailsEntity("en", "s1", "q2", "a2", 20L, ""));
        dao.insertDetails(new ChatSceneDetailsEntity("en", "s1", "q1", "a1", 10L, ""));
        dao.insertDetails(new ChatSceneDetailsEntity("en", "s2", "other", "a", 30L, ""));

        List<ChatSceneDetailsEntity> s1 = dao.getDetailsByLanguage("s1", 1);
        assertEquals(Arrays.asList("q1", "q2"), Arrays.asList(s1.get(0).questionTitleContent, s1.get(1).questionTitleContent));
        assertEquals("q2", dao.getDetailsByLanguage("s1", 0).get(0).questionTitleContent);

        // rename (RenameDialog) goes through the update adapter, delete (ConfirmDeleteListener) removes the row
        ChatSceneEntity session = dao.getClearConfigByLanguage("s1");
        session.questionTitleContent = "renamed";
        assertEquals(1, dao.updateClearConfig(session));
        assertEquals("renamed", dao.getClearConfigs(10).get(0).questionTitleContent);

        // clearing a session (ClearHistoryCallback) deletes exactly its messages
        assertEquals(2, dao.deleteDetailsList(s1));
        assertEquals(0, dao.getDetailsByLanguage("s1", 1).size());
        assertEquals(1, dao.getDetailsByLanguage("s2", 1).size());
        assertEquals(1, dao.deleteClearConfig(session));
        assertNull(dao.getClearConfigByLanguage("s1"));
    }

    @Test
    public void newChatClearRemovesOnlyThatScenesMessages() {
        db.chatDetailsDaoBase().insertDetails(new ChatDetailsEntity("en", 1L, 7L, "q", "a", "", "", "CHAT", "", 100L, 1));
        db.chatDetailsDaoBase().insertDetails(new ChatDetailsEntity("en", 1L, 8L, "q", "a", "", "", "CHAT", "", 200L, 1));

        assertEquals(1, db.chatDetailsDaoBase().getDetailsByExample("en", 7L, "CHAT").size());
        assertEquals(Long.valueOf(7L), db.chatDetailsDaoBase().getDetailsBySaveTime(100L).sceneId);
        assertEquals(1, db.chatDetailsDaoBase().deleteByLanguageAndScene("en", 7L));
        assertEquals(0, db.chatDetailsDaoBase().getDetailsByExample("en", 7L, "CHAT").size());
        assertEquals(1, db.chatDetailsDaoBase().getDetailsByExample("en", 8L, "CHAT").size());
    }

    @Test
    public void keyboardCopyHistoryIsNewestFirstAndTrimmedFromTheOldest() {
        KeyboardDao dao = db.extraDao();
        for (long t = 1; t <= 3; t++) {
            dao.insertCopyHistory(new KeyboardCopyHistoryEntity("en", t, "copy" + t));
        }
        dao.insertCopyHistory(new KeyboardCopyHistoryEntity("fr", 9L, "autre"));

        assertEquals("copy3", dao.getCopyHistoryLimited("en", 0, 2).get(0).copyContent);
        assertEquals(2, dao.getCopyHistoryLimited("en", 0, 2).size());
        dao.trimCopyHistory("en", 1);
        assertEquals("copy2", dao.getCopyHistory("en", 1).get(0).copyContent);
        assertEquals(1, dao.getCopyHistory("fr", 0).size());
    }

    @Test
    public void pithyWordsAreFoundBySceneAndDeletedByScene() {
        app.keyboard.dao.KeyboardDao dao = db.keyboardDao();
        dao.insertPithyWords(Arrays.asList(
                new KeyboardPithyWordEntity("en", 1, "role1", 11, "scene11", "hi", "", 1, 1, false),
                new KeyboardPithyWordEntity("en", 2, "role2", 12, "scene12", "bye", "", 2, 1, true)));

        assertEquals("bye", dao.getPithyWords("en").get(0).promptWord);
        KeyboardPithyWordEntity found = dao.findPithyWord("en", 11);
        found.promptWord = "hello";
        assertEquals(1, dao.updatePithyWord(found));
        assertEquals("hello", dao.findPithyWord("en", 11).promptWord);
        assertEquals(1, dao.deletePithyWordsByScene("en", 12));
        assertEquals(1, dao.getPithyWords("en").size());
    }

    @Test
    public void searchHistoryIsListedPerLanguageNewestFirst() {
        db.searchHistoryDao().insertSearchHistory(new SearchHistoryEntity("en", "old", 1L));
        db.searchHistoryDao().insertSearchHistory(new SearchHistoryEntity("en", "new", 2L));
        db.searchHistoryDao().insertSearchHistory(new SearchHistoryEntity("fr", "autre", 3L));

        List<SearchHistoryEntity> en = db.searchHistoryDao().getSearchHistory("en", 10);
        assertEquals(Arrays.asList("new", "old"), Arrays.asList(en.get(0).searchContent, en.get(1).searchContent));
        assertEquals(1, db.searchHistoryDao().getSearchHistory("en", 1).size());
    }

    @Test
    public void travelHistoryListsRunsNewestFirstWithTheirOwnCards() {
        TravelWorldDao dao = db.travelWorldDao();
        long first = dao.insertHistory(new TravelWorldHistoryEntity(1L, "en", "style1", 10L, 100L));
        long second = dao.insertHistory(new TravelWorldHistoryEntity(2L, "en", "style2", 20L, 200L));
        dao.insertTravelWorld(new TravelWorldEntity("en", 1L, "style1", "card1", "url1", 500, 800, 11L, 100L));
        dao.insertTravelWorld(new TravelWorldEntity("en", 2L, "style2", "card2", "url2", 500, 800, 21L, 200L));
        dao.insertTravelWorld(new TravelWorldEntity("en", 2L, "style2", "card3", "url3", 500, 800, 22L, 200L));

        List<TravelWorldHistoryEntity> runs = dao.getHistories("en", 1000L);
        assertEquals(Long.valueOf(second), runs.get(0).id);
        assertEquals(2, runs.size());
        assertEquals("card1", dao.getTravelWorlds("en", first, 100L).get(0).templateName);
        assertEquals(2, dao.getTravelWorlds("en", second, 100L).size());
    }
}
