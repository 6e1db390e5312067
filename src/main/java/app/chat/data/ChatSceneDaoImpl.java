/*
 * Stores and reads two SQLite tables through Room: scene rows (ChatSceneEntity, eight columns) and
 * detail rows (ChatSceneDetailsEntity, the same columns without isAlternateTitle). The constructor
 * builds six statement adapters on the shared RoomDatabase: an insert, a delete and an update for
 * each table. Each adapter pairs an SQL string with a bind method that fills its ? slots by
 * position from an entity's fields, writing SQL NULL for null fields. Each write method wraps a
 * single adapter call in a transaction that is marked successful only after the call returns, so a
 * thrown exception lets endTransaction roll it back. Each read method binds a pooled
 * RoomSQLiteQuery, walks the Cursor, rebuilds entities column by column, and closes the cursor and
 * releases the query in finally.
 */
package app.chat.data;

import android.database.Cursor;

import com.lv.chatgpt.db.entity.chat.ChatSceneEntity;
import com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Overrides the ChatDetailsDao methods with direct SQL. Its only state is the database and the six
 * adapters, all final and set once in the constructor, so one instance serves every call.
 */
public final class ChatSceneDaoImpl extends ChatDetailsDao {
   /**
    * Shared database handle: every method opens its transaction or runs its query through it, and
    * every adapter below was created on it.
    */
   public final RoomDatabase db;
   /**
    * Insert adapter for detail rows; in this class it is used only by insertDetails.
    */
   public final EntityInsertionAdapter<ChatSceneDetailsEntity> detailsInsertAdapter;
   /**
    * Insert adapter for scene rows; in this class it is used only by insertClearConfig.
    */
   public final EntityInsertionAdapter<ChatSceneEntity> sceneInsertAdapter;
   /**
    * Delete-by-id adapter for detail rows, used by deleteDetailsList.
    */
   public final EntityDeletionOrUpdateAdapter<ChatSceneDetailsEntity> detailsDeleteAdapter;
   /**
    * Delete-by-id adapter for scene rows, used by deleteClearConfig.
    */
   public final EntityDeletionOrUpdateAdapter<ChatSceneEntity> sceneDeleteAdapter;
   /**
    * Full-row update adapter for detail rows, used by upsertDetails and upsertDetailsList.
    */
   public final EntityDeletionOrUpdateAdapter<ChatSceneDetailsEntity> detailsUpdateAdapter;
   /**
    * Full-row update adapter for scene rows, used by updateClearConfig.
    */
   public final EntityDeletionOrUpdateAdapter<ChatSceneEntity> sceneUpdateAdapter;

   /**
    * Builds all six adapters up front. In each adapter, the column list in createQuery and the
    * slot numbers in bind must stay in the same order, because slots are filled by position: 1 is
    * id, 2 is language, and so on.
    */
   public ChatSceneDaoImpl(final RoomDatabase __db) {
      this.db = __db;
      this.detailsInsertAdapter = new EntityInsertionAdapter<ChatSceneDetailsEntity>(__db) {
         @Override
         public String createQuery() {
            // With OR REPLACE, an insert whose id clashes with an existing row makes SQLite delete
            // that row and write this one in its place, so a duplicate id replaces the old row
            // instead of throwing.
            return "INSERT OR REPLACE INTO `ChatSceneDetailsEntity` (`id`,`language`,`questionSceneType`,`questionTitleContent`,`questionReplyContent`,`saveTime`,`aIAvatar`) VALUES (?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ChatSceneDetailsEntity entity) {
            // Every field is null-checked before binding, because unboxing a null Long for
            // bindLong would throw. A new column needs a new slot here and a matching entry in the
            // query string.
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

            if (entity.language == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.language);
            }

            if (entity.questionSceneType == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.questionSceneType);
            }

            if (entity.questionTitleContent == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.questionTitleContent);
            }

            if (entity.questionReplyContent == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.questionReplyContent);
            }

            if (entity.saveTime == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.saveTime);
            }

            if (entity.aIAvatar == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.aIAvatar);
            }

         }
      };
      this.sceneInsertAdapter = new EntityInsertionAdapter<ChatSceneEntity>(__db) {
         @Override
         public String createQuery() {
            // Same as the detail insert, with isAlternateTitle in the eighth slot, bound as a
            // string.
            return "INSERT OR REPLACE INTO `ChatSceneEntity` (`id`,`language`,`questionSceneType`,`questionTitleContent`,`questionReplyContent`,`saveTime`,`aIAvatar`,`isAlternateTitle`) VALUES (?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ChatSceneEntity entity) {
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

            if (entity.language == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.language);
            }

            if (entity.questionSceneType == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.questionSceneType);
            }

            if (entity.questionTitleContent == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.questionTitleContent);
            }

            if (entity.questionReplyContent == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.questionReplyContent);
            }

            if (entity.saveTime == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.saveTime);
            }

            if (entity.aIAvatar == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.aIAvatar);
            }

            if (entity.isAlternateTitle == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.isAlternateTitle);
            }

         }
      };
      this.detailsDeleteAdapter = new EntityDeletionOrUpdateAdapter<ChatSceneDetailsEntity>(__db) {
         @Override
         public String createQuery() {
            // The delete matches on id alone and ignores the entity's other fields. A null id
            // binds NULL, and id = NULL is never true in SQL, so nothing is deleted and the count
            // is 0.
            return "DELETE FROM `ChatSceneDetailsEntity` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ChatSceneDetailsEntity entity) {
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

         }
      };
      this.sceneDeleteAdapter = new EntityDeletionOrUpdateAdapter<ChatSceneEntity>(__db) {
         @Override
         public String createQuery() {
            // Same id-only match as the detail delete, applied to the scene table.
            return "DELETE FROM `ChatSceneEntity` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ChatSceneEntity entity) {
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

         }
      };
      this.detailsUpdateAdapter = new EntityDeletionOrUpdateAdapter<ChatSceneDetailsEntity>(__db) {
         @Override
         public String createQuery() {
            // The SET list rewrites every column, id included, from the entity. The WHERE clause
            // uses that same id, so the row keeps its id. OR ABORT makes a constraint failure
            // abort this statement and throw.
            return "UPDATE OR ABORT `ChatSceneDetailsEntity` SET `id` = ?,`language` = ?,`questionSceneType` = ?,`questionTitleContent` = ?,`questionReplyContent` = ?,`saveTime` = ?,`aIAvatar` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ChatSceneDetailsEntity entity) {
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

            if (entity.language == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.language);
            }

            if (entity.questionSceneType == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.questionSceneType);
            }

            if (entity.questionTitleContent == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.questionTitleContent);
            }

            if (entity.questionReplyContent == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.questionReplyContent);
            }

            if (entity.saveTime == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.saveTime);
            }

            if (entity.aIAvatar == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.aIAvatar);
            }

            // Slot 8 is the WHERE id, bound a second time from the same field. With a null id the
            // WHERE clause matches no row and the update count is 0.
            if (entity.id == null) {
               statement.bindNull(8);
            } else {
               statement.bindLong(8, entity.id);
            }

         }
      };
      this.sceneUpdateAdapter = new EntityDeletionOrUpdateAdapter<ChatSceneEntity>(__db) {
         @Override
         public String createQuery() {
            // Nine slots: the eight SET columns in table order, then the WHERE id in slot 9, which
            // bind fills from entity.id again.
            return "UPDATE OR ABORT `ChatSceneEntity` SET `id` = ?,`language` = ?,`questionSceneType` = ?,`questionTitleContent` = ?,`questionReplyContent` = ?,`saveTime` = ?,`aIAvatar` = ?,`isAlternateTitle` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ChatSceneEntity entity) {
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

            if (entity.language == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.language);
            }

            if (entity.questionSceneType == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.questionSceneType);
            }

            if (entity.questionTitleContent == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.questionTitleContent);
            }

            if (entity.questionReplyContent == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.questionReplyContent);
            }

            if (entity.saveTime == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.saveTime);
            }

            if (entity.aIAvatar == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.aIAvatar);
            }

            if (entity.isAlternateTitle == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.isAlternateTitle);
            }

            if (entity.id == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, entity.id);
            }

         }
      };
   }

   /**
    * Runs only the UPDATE statement and returns how many rows it changed: 1 when a detail row with
    * chat.id exists, 0 otherwise. No row is inserted here, so a detail that is not yet stored has
    * to go through insertDetails.
    */
   @Override
   public Integer upsertDetails(ChatSceneDetailsEntity chat) {
      // The check runs before beginTransaction, so a failing check leaves no transaction open.
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      Integer _total;
      try {
         // handle returns the row count from executeUpdateDelete on the bound update statement.
         _total = this.detailsUpdateAdapter.handle(chat) + 0;
         // Marked successful only after handle returns. If handle throws, this line is skipped and
         // endTransaction in finally rolls the update back.
         this.db.setTransactionSuccessful();
      } finally {
         // The finally block closes the transaction on both the success and the exception path, so
         // the database is never left inside an open transaction.
         this.db.endTransaction();
      }

      return _total;
   }

   /**
    * Updates every entity in the list inside one transaction and returns the summed count of
    * changed rows. For example, three entities of which two ids exist return 2, and an empty list
    * returns 0. If any update throws, none of the list's changes are kept.
    */
   @Override
   public Integer upsertDetailsList(List<ChatSceneDetailsEntity> chatList) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      Integer _total;
      try {
         _total = this.detailsUpdateAdapter.handleMultiple(chatList) + 0;
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

      return _total;
   }

   /**
    * Rewrites the scene row with chat.id from all eight fields, including isAlternateTitle.
    * Returns 1 when that row exists and 0 when it doesn't; nothing is inserted.
    */
   @Override
   public int updateClearConfig(ChatSceneEntity chat) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      int _result;
      try {
         int _total = this.sceneUpdateAdapter.handle(chat) + 0;
         this.db.setTransactionSuccessful();
         _result = _total;
      } finally {
         this.db.endTransaction();
      }

      return _result;
   }

   /**
    * Returns the rowid SQLite reports for the written row. Because of OR REPLACE, a detail whose
    * id already exists replaces that row rather than failing.
    */
   @Override
   public long insertDetails(ChatSceneDetailsEntity chat) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long _id;
      try {
         _id = this.detailsInsertAdapter.insertAndReturnId(chat);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

      return _id;
   }

   /**
    * Same as insertDetails for the scene table, so writing a scene with an existing id overwrites
    * all eight columns of that row.
    */
   @Override
   public long insertClearConfig(ChatSceneEntity chat) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long _id;
      try {
         _id = this.sceneInsertAdapter.insertAndReturnId(chat);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

      return _id;
   }

   /**
    * Returns up to count scene rows, newest saveTime first. For example, saveTimes 30, 10 and 20
    * with count 2 give the rows with 30 and then 20. SQLite treats a negative LIMIT as no limit,
    * so count -1 returns every row; count 0 returns an empty list.
    */
   @Override
   public List<ChatSceneEntity> getClearConfigs(int count) {
      // LIMIT ? is the only parameter. Rows with equal saveTime come back in no defined order, and
      // SQLite puts rows with a NULL saveTime last under DESC.
      String _sql = "SELECT * FROM ChatSceneEntity  ORDER BY saveTime DESC   LIMIT?";
      // acquire takes a query object from Room's pool, sized for one argument. release in finally
      // hands it back, so it must not be used after this method returns.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, (long)count);
      this.db.assertNotSuspendingTransaction();
      // The query runs synchronously on the calling thread; this class does no threading of its
      // own.
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      ArrayList _items;
      try {
         // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
         // throws if the result lacks a column, which exposes a schema mismatch instead of reading
         // nulls.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfQuestionSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSceneType");
         int _cursorIndexOfQuestionTitleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTitleContent");
         int _cursorIndexOfQuestionReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "questionReplyContent");
         int _cursorIndexOfSavetime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         int _cursorIndexOfAIAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "aIAvatar");
         int _cursorIndexOfIsAlternateTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlternateTitle");
         // The list is sized from getCount, so it never has to grow while the loop adds one entity
         // per row.
         ArrayList _result = new ArrayList(_cursor.getCount());

         // The cursor starts before the first row. With no rows, the loop body never runs and an
         // empty list is returned, not null.
         while(_cursor.moveToNext()) {
            String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
               _tmpLanguage = null;
            } else {
               _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }

            String _tmpQuestionSceneType;
            if (_cursor.isNull(_cursorIndexOfQuestionSceneType)) {
               _tmpQuestionSceneType = null;
            } else {
               _tmpQuestionSceneType = _cursor.getString(_cursorIndexOfQuestionSceneType);
            }

            String _tmpQuestionTitleContent;
            if (_cursor.isNull(_cursorIndexOfQuestionTitleContent)) {
               _tmpQuestionTitleContent = null;
            } else {
               _tmpQuestionTitleContent = _cursor.getString(_cursorIndexOfQuestionTitleContent);
            }

            String _tmpQuestionReplyContent;
            if (_cursor.isNull(_cursorIndexOfQuestionReplyContent)) {
               _tmpQuestionReplyContent = null;
            } else {
               _tmpQuestionReplyContent = _cursor.getString(_cursorIndexOfQuestionReplyContent);
            }

            Long _tmpSavetime;
            if (_cursor.isNull(_cursorIndexOfSavetime)) {
               _tmpSavetime = null;
            } else {
               _tmpSavetime = _cursor.getLong(_cursorIndexOfSavetime);
            }

            String _tmpIsAlternateTitle;
            if (_cursor.isNull(_cursorIndexOfIsAlternateTitle)) {
               _tmpIsAlternateTitle = null;
            } else {
               _tmpIsAlternateTitle = _cursor.getString(_cursorIndexOfIsAlternateTitle);
            }

            // This constructor call passes six values. id and aIAvatar are not among them, so they
            // are assigned on the new object right after.
            ChatSceneEntity _item = new ChatSceneEntity(_tmpLanguage, _tmpQuestionSceneType, _tmpQuestionTitleContent, _tmpQuestionReplyContent, _tmpSavetime, _tmpIsAlternateTitle);
            if (_cursor.isNull(_cursorIndexOfId)) {
               _item.id = null;
            } else {
               _item.id = _cursor.getLong(_cursorIndexOfId);
            }

            if (_cursor.isNull(_cursorIndexOfAIAvatar)) {
               _item.aIAvatar = null;
            } else {
               _item.aIAvatar = _cursor.getString(_cursorIndexOfAIAvatar);
            }

            _result.add(_item);
         }

         _items = _result;
      } finally {
         // The cursor is closed and the pooled query released even when a column lookup or read
         // throws.
         _cursor.close();
         _statement.release();
      }

      return _items;
   }

   // order 1 sorts by saveTime ascending, order 0 descending
   @Override
   public List<ChatSceneDetailsEntity> getDetailsByLanguage(String key, int order) {
      // Each CASE yields saveTime only when the bound order matches its value, so for every row
      // one of the two sort keys is NULL and has no effect. For example, saveTimes 5, 9 and 2 sort
      // as 2, 5, 9 for order 1. Any order other than 0 or 1 makes both keys NULL, which leaves the
      // row order undefined. The filter is on questionSceneType, not on the language column.
      String _sql = "SELECT * FROM ChatSceneDetailsEntity WHERE questionSceneType = ? ORDER BY CASE WHEN ? = 1 THEN saveTime END ASC, CASE WHEN ? = 0 THEN saveTime END DESC";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
      // A null key binds NULL, and questionSceneType = NULL is never true, so the method returns
      // an empty list.
      if (key == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, key);
      }

      long _tmpOrder = (long)order;
      _statement.bindLong(2, _tmpOrder);
      // The same order value fills slots 2 and 3, because each CASE has its own placeholder.
      _statement.bindLong(3, _tmpOrder);
      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      ArrayList _items;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfQuestionSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSceneType");
         int _cursorIndexOfQuestionTitleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTitleContent");
         int _cursorIndexOfQuestionReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "questionReplyContent");
         int _cursorIndexOfSavetime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         int _cursorIndexOfAIAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "aIAvatar");
         ArrayList _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
               _tmpLanguage = null;
            } else {
               _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }

            String _tmpQuestionSceneType;
            if (_cursor.isNull(_cursorIndexOfQuestionSceneType)) {
               _tmpQuestionSceneType = null;
            } else {
               _tmpQuestionSceneType = _cursor.getString(_cursorIndexOfQuestionSceneType);
            }

            String _tmpQuestionTitleContent;
            if (_cursor.isNull(_cursorIndexOfQuestionTitleContent)) {
               _tmpQuestionTitleContent = null;
            } else {
               _tmpQuestionTitleContent = _cursor.getString(_cursorIndexOfQuestionTitleContent);
            }

            String _tmpQuestionReplyContent;
            if (_cursor.isNull(_cursorIndexOfQuestionReplyContent)) {
               _tmpQuestionReplyContent = null;
            } else {
               _tmpQuestionReplyContent = _cursor.getString(_cursorIndexOfQuestionReplyContent);
            }

            Long _tmpSavetime;
            if (_cursor.isNull(_cursorIndexOfSavetime)) {
               _tmpSavetime = null;
            } else {
               _tmpSavetime = _cursor.getLong(_cursorIndexOfSavetime);
            }

            String _tmpAIAvatar;
            if (_cursor.isNull(_cursorIndexOfAIAvatar)) {
               _tmpAIAvatar = null;
            } else {
               _tmpAIAvatar = _cursor.getString(_cursorIndexOfAIAvatar);
            }

            // Unlike the scene reads, this constructor call includes aIAvatar, so only id is set
            // afterwards.
            ChatSceneDetailsEntity _item = new ChatSceneDetailsEntity(_tmpLanguage, _tmpQuestionSceneType, _tmpQuestionTitleContent, _tmpQuestionReplyContent, _tmpSavetime, _tmpAIAvatar);
            if (_cursor.isNull(_cursorIndexOfId)) {
               _item.id = null;
            } else {
               _item.id = _cursor.getLong(_cursorIndexOfId);
            }

            _result.add(_item);
         }

         _items = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _items;
   }

   /**
    * Deletes the scene row whose id equals the given entity's id. Returns 1 if such a row existed
    * and 0 if not; a null id deletes nothing.
    */
   @Override
   public int deleteClearConfig(ChatSceneEntity chatList) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      int _result;
      try {
         int _total = this.sceneDeleteAdapter.handle(chatList) + 0;
         this.db.setTransactionSuccessful();
         _result = _total;
      } finally {
         this.db.endTransaction();
      }

      return _result;
   }

   /**
    * Deletes each listed detail by id inside one transaction and returns the total removed. Absent
    * or null ids add 0, so a list of four with one unknown id returns 3. A throw on any row rolls
    * back the deletes already done.
    */
   @Override
   public int deleteDetailsList(List<ChatSceneDetailsEntity> chatList) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      int _result;
      try {
         int _total = this.detailsDeleteAdapter.handleMultiple(chatList) + 0;
         this.db.setTransactionSuccessful();
         _result = _total;
      } finally {
         this.db.endTransaction();
      }

      return _result;
   }

   /**
    * Looks up a scene by questionSceneType, not by the language column. Returns the first matching
    * row, or null when nothing matches or the argument is null. There is no ORDER BY, so when
    * several rows match, which one comes first is not defined.
    */
   @Override
   public ChatSceneEntity getClearConfigByLanguage(String language) {
      String _sql = "SELECT * FROM ChatSceneEntity  WHERE questionSceneType=?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      if (language == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, language);
      }

      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfQuestionSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSceneType");
         int _cursorIndexOfQuestionTitleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTitleContent");
         int _cursorIndexOfQuestionReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "questionReplyContent");
         int _cursorIndexOfSavetime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         int _cursorIndexOfAIAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "aIAvatar");
         int _cursorIndexOfIsAlternateTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlternateTitle");
         ChatSceneEntity _result = null;
         // moveToFirst returns false for an empty result, which leaves _result null.
         if (_cursor.moveToFirst()) {
            String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
               _tmpLanguage = null;
            } else {
               _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }

            String _tmpQuestionSceneType;
            if (_cursor.isNull(_cursorIndexOfQuestionSceneType)) {
               _tmpQuestionSceneType = null;
            } else {
               _tmpQuestionSceneType = _cursor.getString(_cursorIndexOfQuestionSceneType);
            }

            String _tmpQuestionTitleContent;
            if (_cursor.isNull(_cursorIndexOfQuestionTitleContent)) {
               _tmpQuestionTitleContent = null;
            } else {
               _tmpQuestionTitleContent = _cursor.getString(_cursorIndexOfQuestionTitleContent);
            }

            String _tmpQuestionReplyContent;
            if (_cursor.isNull(_cursorIndexOfQuestionReplyContent)) {
               _tmpQuestionReplyContent = null;
            } else {
               _tmpQuestionReplyContent = _cursor.getString(_cursorIndexOfQuestionReplyContent);
            }

            Long _tmpSavetime;
            if (_cursor.isNull(_cursorIndexOfSavetime)) {
               _tmpSavetime = null;
            } else {
               _tmpSavetime = _cursor.getLong(_cursorIndexOfSavetime);
            }

            String _tmpIsAlternateTitle;
            if (_cursor.isNull(_cursorIndexOfIsAlternateTitle)) {
               _tmpIsAlternateTitle = null;
            } else {
               _tmpIsAlternateTitle = _cursor.getString(_cursorIndexOfIsAlternateTitle);
            }

            _result = new ChatSceneEntity(_tmpLanguage, _tmpQuestionSceneType, _tmpQuestionTitleContent, _tmpQuestionReplyContent, _tmpSavetime, _tmpIsAlternateTitle);
            if (_cursor.isNull(_cursorIndexOfId)) {
               _result.id = null;
            } else {
               _result.id = _cursor.getLong(_cursorIndexOfId);
            }

            if (_cursor.isNull(_cursorIndexOfAIAvatar)) {
               _result.aIAvatar = null;
            } else {
               _result.aIAvatar = _cursor.getString(_cursorIndexOfAIAvatar);
            }
         }

         // Returning inside try still runs finally, so the cursor is closed and the query released
         // before the caller gets the entity.
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Returns an empty list: every column is bound and read as a String or Long that SQLite stores
    * directly, so this DAO needs no TypeConverter classes.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
