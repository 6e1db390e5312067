/*
 * Stores and reads two kinds of rows through SQLite using the Room runtime: keyboard chat records
 * and per-scene prompt-word records. The constructor builds one insert adapter and one update
 * adapter per entity, plus two reusable delete statements, all tied to the database held in __db.
 * Each write method runs its single statement inside a transaction that commits only if the
 * statement returns normally. Each read method binds its arguments, walks a cursor column by
 * column into entity objects, then closes the cursor and releases the query. Every method that
 * filters on language binds it as an SQL parameter, so a null language compares against NULL and
 * matches no rows.
 */
package app.keyboard.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.keyboard.model.ChatEntity;

import com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements KeyboardDao's abstract operations. It holds no state beyond the database handle and
 * the adapters built once in the constructor, and every method reuses those instead of rebuilding
 * SQL on each call.
 */
public final class KeyboardDaoImpl extends KeyboardDao {
  /**
   * Database handle shared by every adapter, statement and query below; every transaction in this
   * class begins and ends on it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter for chat rows. Its statement replaces an existing row with the same key instead
   * of failing.
   */
  public final EntityInsertionAdapter<ChatEntity> __insertionAdapterOfChatEntity;

  /**
   * Insert adapter for prompt-word rows. Unlike the chat adapter it aborts on a key conflict, so
   * writing a duplicate id throws.
   */
  public final EntityInsertionAdapter<KeyboardPithyWordEntity> __insertionAdapterOfKeyboardPithyWordEntity;

  /**
   * Update adapter for chat rows, matched by id. Its handle call returns how many rows changed.
   */
  public final EntityDeletionOrUpdateAdapter<ChatEntity> __updateAdapterOfChatEntity;

  /**
   * Update adapter for prompt-word rows, matched by id. Like the chat adapter it reports the
   * changed-row count through handle.
   */
  public final EntityDeletionOrUpdateAdapter<KeyboardPithyWordEntity> __updateAdapterOfKeyboardPithyWordEntity;

  /**
   * Reusable delete statement. Callers must acquire it, bind its parameters, execute it and
   * release it, in that order, as deleteChatsByLimit does.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteChatsByLimit;

  /**
   * Reusable delete statement for one language and scene, used by deletePithyWordsByScene with the
   * same acquire, bind, execute, release sequence.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeletePithyWordsByScene;

  /**
   * Builds every adapter and shared statement against the given database. Each one supplies its
   * SQL text through createQuery and fills parameters per entity through bind.
   */
  public KeyboardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The parameter numbers used in bind must stay in step with the column list in createQuery.
    // Shifting one column without the other writes values into the wrong columns.
    this.__insertionAdapterOfChatEntity = new EntityInsertionAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving a chat whose id already exists deletes the old row and writes
        // this one, so insertChat acts as an upsert keyed by id. The column order fixes the
        // parameter indexes 1 to 9 used in bind.
        return "INSERT OR REPLACE INTO `KeyboardChatEntity` (`id`,`questionSceneType`,`language`,`saveTime`,`askQuestion`,`reply`,`sceneName`,`sceneId`,`scenesLogo`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatEntity entity) {
        // Boxed fields are checked for null and bound as SQL NULL. Passing a null Long straight to
        // bindLong would unbox it and throw a NullPointerException.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.questionSceneType == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.questionSceneType);
        }
        if (entity.language == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.language);
        }
        if (entity.saveTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.saveTime);
        }
        if (entity.askQuestion == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.askQuestion);
        }
        if (entity.reply == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.reply);
        }
        if (entity.sceneName == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.sceneName);
        }
        if (entity.sceneId == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.sceneId);
        }
        if (entity.scenesLogo == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.scenesLogo);
        }
      }
    };
    // Adapter for inserting prompt-word rows. Its eleven parameters follow the column list in
    // createQuery one for one.
    this.__insertionAdapterOfKeyboardPithyWordEntity = new EntityInsertionAdapter<KeyboardPithyWordEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A new entity still holding the default id 0 is
        // therefore inserted as if it had no id, while any other id is written as given, and a
        // clash with an existing row aborts.
        return "INSERT OR ABORT INTO `KeyboardPithyWordEntity` (`id`,`language`,`roleId`,`roleName`,`sceneId`,`sceneName`,`promptWord`,`icon`,`saveTime`,`customScene`,`itemType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KeyboardPithyWordEntity entity) {
        // getId, getRoleId, getSceneId and getSaveTime are bound with no null branch, so this
        // adapter never writes NULL to those columns.
        statement.bindLong(1, entity.getId());
        if (entity.getLanguage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLanguage());
        }
        statement.bindLong(3, entity.getRoleId());
        if (entity.getRoleName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRoleName());
        }
        statement.bindLong(5, entity.getSceneId());
        if (entity.getSceneName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSceneName());
        }
        if (entity.getPromptWord() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPromptWord());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIcon());
        }
        statement.bindLong(9, entity.getSaveTime());
        final int _tmp;
        // Booleans are stored as integers, so true becomes 1 and false becomes 0. The readers
        // below turn any nonzero value back into true.
        _tmp = entity.isCustomScene() ? 1 : 0;
        statement.bindLong(10, _tmp);
        statement.bindLong(11, entity.itemType);
      }
    };
    // Update adapter for chats. It binds the same nine columns as the insert adapter, plus the id
    // again for the WHERE clause.
    this.__updateAdapterOfChatEntity = new EntityDeletionOrUpdateAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: as the new value in SET and as the key in WHERE. For an entity
        // with id 7 this rewrites row 7 in place. A null id makes WHERE id = NULL match nothing,
        // so the update changes zero rows.
        return "UPDATE OR ABORT `KeyboardChatEntity` SET `id` = ?,`questionSceneType` = ?,`language` = ?,`saveTime` = ?,`askQuestion` = ?,`reply` = ?,`sceneName` = ?,`sceneId` = ?,`scenesLogo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.questionSceneType == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.questionSceneType);
        }
        if (entity.language == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.language);
        }
        if (entity.saveTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.saveTime);
        }
        if (entity.askQuestion == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.askQuestion);
        }
        if (entity.reply == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.reply);
        }
        if (entity.sceneName == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.sceneName);
        }
        if (entity.sceneId == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.sceneId);
        }
        if (entity.scenesLogo == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.scenesLogo);
        }
        // Parameter 10 is the WHERE key and must mirror parameter 1. Changing one without the
        // other would update a different row, or none.
        if (entity.id == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.id);
        }
      }
    };
    // Update adapter for prompt words. It uses the same field mapping as the prompt-word insert
    // adapter, with one extra key parameter.
    this.__updateAdapterOfKeyboardPithyWordEntity = new EntityDeletionOrUpdateAdapter<KeyboardPithyWordEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint failure throw. The exception skips
        // setTransactionSuccessful in updatePithyWord, so the change is rolled back.
        return "UPDATE OR ABORT `KeyboardPithyWordEntity` SET `id` = ?,`language` = ?,`roleId` = ?,`roleName` = ?,`sceneId` = ?,`sceneName` = ?,`promptWord` = ?,`icon` = ?,`saveTime` = ?,`customScene` = ?,`itemType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KeyboardPithyWordEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getLanguage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLanguage());
        }
        statement.bindLong(3, entity.getRoleId());
        if (entity.getRoleName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRoleName());
        }
        statement.bindLong(5, entity.getSceneId());
        if (entity.getSceneName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSceneName());
        }
        if (entity.getPromptWord() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPromptWord());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIcon());
        }
        statement.bindLong(9, entity.getSaveTime());
        final int _tmp;
        _tmp = entity.isCustomScene() ? 1 : 0;
        statement.bindLong(10, _tmp);
        statement.bindLong(11, entity.itemType);
        // Parameter 12 selects the row by the same id that is written in SET, so an update through
        // this adapter never moves a row to a new key.
        statement.bindLong(12, entity.getId());
      }
    };
    // Shared delete that trims chats for one language. It takes three parameters: the language
    // twice and the row limit.
    this.__preparedStmtOfDeleteChatsByLimit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes, for one language, the rows with the lowest questionSceneType, up to the LIMIT
        // value. The language is bound twice because it appears in both the outer filter and the
        // subquery. Example: rows with questionSceneType 1, 2, 3 and 4 and a limit of 2 select the
        // rows holding 1 and 2, so only 3 and 4 remain.
        final String _query = "DELETE FROM KeyboardChatEntity WHERE language=? AND id IN (SELECT id FROM KeyboardChatEntity WHERE language=? ORDER BY questionSceneType ASC LIMIT ?)";
        return _query;
      }
    };
    // Shared delete keyed by language and scene id.
    this.__preparedStmtOfDeletePithyWordsByScene = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every prompt-word row that matches both the language and the scene.
        // executeUpdateDelete reports how many rows that was.
        final String _query = "DELETE FROM KeyboardPithyWordEntity WHERE language=? AND sceneId=?";
        return _query;
      }
    };
  }

  @Override
  public long insertChat(final ChatEntity chat) {
    // Throws if called from inside a suspending transaction, because this method opens its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the change back.
      long _result = __insertionAdapterOfChatEntity.insertAndReturnId(chat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPithyWord(final KeyboardPithyWordEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key conflict aborts the statement and throws, so nothing is committed and no id is
      // returned.
      long _result = __insertionAdapterOfKeyboardPithyWordEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertPithyWords(final List<KeyboardPithyWordEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction. An abort on any item therefore discards the
      // rows already written for earlier items. The returned ids follow the order of the input
      // list.
      List<Long> _result = __insertionAdapterOfKeyboardPithyWordEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateChat(final ChatEntity chat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed: 1 when a row has the entity's id and 0 when
      // none does. Callers can use this to tell a missed update from a successful one.
      _total += __updateAdapterOfChatEntity.handle(chat);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updatePithyWord(final KeyboardPithyWordEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns 0 when no stored prompt word has this item's id. A constraint failure throws and
      // rolls back.
      _total += __updateAdapterOfKeyboardPithyWordEntity.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatsByLimit(final String language, final int keep) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and handed back in the finally block after the
    // transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatsByLimit.acquire();
    int _argIndex = 1;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    _argIndex = 2;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    _argIndex = 3;
    // keep is bound as the subquery LIMIT, so it is the number of rows removed. With 0 nothing is
    // deleted. A negative value means no limit to SQLite, so every row for that language is
    // removed.
    _stmt.bindLong(_argIndex, keep);
    // Binding happens before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers do not learn how many chats were deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatsByLimit.release(_stmt);
    }
  }

  @Override
  public int deletePithyWordsByScene(final String language, final long sceneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePithyWordsByScene.acquire();
    int _argIndex = 1;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sceneId);
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted. This is 0 when the language is null or no row matches
      // the scene.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePithyWordsByScene.release(_stmt);
    }
  }

  @Override
  public List<ChatEntity> getChats(final String language) {
    // Rows come back ordered by questionSceneType from highest to lowest. Rows with equal values
    // have no defined relative order.
    final String _sql = "SELECT * FROM KeyboardChatEntity WHERE language=? ORDER BY questionSceneType DESC";
    // The query object is sized for one argument and must be released after use, which the finally
    // block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws
      // rather than silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSceneType");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfAskQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "askQuestion");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfScenesLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "scenesLogo");
      // The list is sized from the cursor's row count so it does not grow while rows are added.
      final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatEntity _item;
        // Each nullable column is checked with isNull first, so a stored NULL stays null in the
        // entity instead of being read as 0 or an empty value.
        final Long _tmpQuestionSceneType;
        if (_cursor.isNull(_cursorIndexOfQuestionSceneType)) {
          _tmpQuestionSceneType = null;
        } else {
          _tmpQuestionSceneType = _cursor.getLong(_cursorIndexOfQuestionSceneType);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Long _tmpSaveTime;
        if (_cursor.isNull(_cursorIndexOfSaveTime)) {
          _tmpSaveTime = null;
        } else {
          _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        }
        final String _tmpAskQuestion;
        if (_cursor.isNull(_cursorIndexOfAskQuestion)) {
          _tmpAskQuestion = null;
        } else {
          _tmpAskQuestion = _cursor.getString(_cursorIndexOfAskQuestion);
        }
        final String _tmpReply;
        if (_cursor.isNull(_cursorIndexOfReply)) {
          _tmpReply = null;
        } else {
          _tmpReply = _cursor.getString(_cursorIndexOfReply);
        }
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final Long _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        }
        final String _tmpScenesLogo;
        if (_cursor.isNull(_cursorIndexOfScenesLogo)) {
          _tmpScenesLogo = null;
        } else {
          _tmpScenesLogo = _cursor.getString(_cursorIndexOfScenesLogo);
        }
        // The constructor takes every column except id, so id is assigned on the new object
        // afterward. Without that step the returned chats would carry a null id, and updating them
        // would match no row.
        _item = new ChatEntity(_tmpQuestionSceneType,_tmpLanguage,_tmpSaveTime,_tmpAskQuestion,_tmpReply,_tmpSceneName,_tmpSceneId,_tmpScenesLogo);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatEntity> getChatsLimited(final String language, final int maxCount) {
    // maxCount caps the result after ordering, so the highest questionSceneType values are kept.
    // With stored values 5, 3 and 9 and a maxCount of 2, the list holds 9 then 5. A negative
    // maxCount means no limit to SQLite.
    final String _sql = "SELECT * FROM KeyboardChatEntity WHERE language=? ORDER BY questionSceneType DESC LIMIT?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSceneType");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfAskQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "askQuestion");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfScenesLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "scenesLogo");
      final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatEntity _item;
        final Long _tmpQuestionSceneType;
        if (_cursor.isNull(_cursorIndexOfQuestionSceneType)) {
          _tmpQuestionSceneType = null;
        } else {
          _tmpQuestionSceneType = _cursor.getLong(_cursorIndexOfQuestionSceneType);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Long _tmpSaveTime;
        if (_cursor.isNull(_cursorIndexOfSaveTime)) {
          _tmpSaveTime = null;
        } else {
          _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        }
        final String _tmpAskQuestion;
        if (_cursor.isNull(_cursorIndexOfAskQuestion)) {
          _tmpAskQuestion = null;
        } else {
          _tmpAskQuestion = _cursor.getString(_cursorIndexOfAskQuestion);
        }
        final String _tmpReply;
        if (_cursor.isNull(_cursorIndexOfReply)) {
          _tmpReply = null;
        } else {
          _tmpReply = _cursor.getString(_cursorIndexOfReply);
        }
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final Long _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        }
        final String _tmpScenesLogo;
        if (_cursor.isNull(_cursorIndexOfScenesLogo)) {
          _tmpScenesLogo = null;
        } else {
          _tmpScenesLogo = _cursor.getString(_cursorIndexOfScenesLogo);
        }
        _item = new ChatEntity(_tmpQuestionSceneType,_tmpLanguage,_tmpSaveTime,_tmpAskQuestion,_tmpReply,_tmpSceneName,_tmpSceneId,_tmpScenesLogo);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        // Rows are appended in cursor order, so the descending sort from the SQL is preserved.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KeyboardPithyWordEntity findPithyWord(final String language, final long sceneId) {
    // Only the first matching row is used. If several rows share the language and sceneId, which
    // one is returned depends on SQLite's scan order. No match returns null.
    final String _sql = "SELECT*FROM KeyboardPithyWordEntity WHERE language=?  AND sceneId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sceneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage2 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
      final int _cursorIndexOfSceneId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSceneName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfPromptWord = CursorUtil.getColumnIndexOrThrow(_cursor, "promptWord");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSaveTime2 = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfCustomScene = CursorUtil.getColumnIndexOrThrow(_cursor, "customScene");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final KeyboardPithyWordEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage2)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage2);
        }
        final long _tmpRoleId;
        // roleId, sceneId and saveTime are read without an isNull check. This matches the
        // adapters, which never write NULL to those columns.
        _tmpRoleId = _cursor.getLong(_cursorIndexOfRoleId);
        final String _tmpRoleName;
        if (_cursor.isNull(_cursorIndexOfRoleName)) {
          _tmpRoleName = null;
        } else {
          _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
        }
        final long _tmpSceneId2;
        _tmpSceneId2 = _cursor.getLong(_cursorIndexOfSceneId2);
        final String _tmpSceneName2;
        if (_cursor.isNull(_cursorIndexOfSceneName2)) {
          _tmpSceneName2 = null;
        } else {
          _tmpSceneName2 = _cursor.getString(_cursorIndexOfSceneName2);
        }
        final String _tmpPromptWord;
        if (_cursor.isNull(_cursorIndexOfPromptWord)) {
          _tmpPromptWord = null;
        } else {
          _tmpPromptWord = _cursor.getString(_cursorIndexOfPromptWord);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final long _tmpSaveTime;
        _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime2);
        final boolean _tmpCustomScene;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCustomScene);
        // Any nonzero stored value reads back as true, the inverse of the 1 or 0 written by the
        // adapters.
        _tmpCustomScene = _tmp != 0;
        final int _tmpItemType;
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        // The constructor takes itemType before customScene, the reverse of the column order. New
        // fields must be placed by constructor parameter position, not by their position in the
        // table.
        _result = new KeyboardPithyWordEntity(_tmpLanguage,_tmpRoleId,_tmpRoleName,_tmpSceneId2,_tmpSceneName2,_tmpPromptWord,_tmpIcon,_tmpSaveTime,_tmpItemType,_tmpCustomScene);
        // id is set after construction because the constructor does not take it. The update
        // adapters need it to find the row again.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyboardPithyWordEntity> getPithyWords(final String language) {
    // Rows are ordered by roleId from highest to lowest. Every row for the language is loaded at
    // once, with no limit.
    final String _sql = "SELECT*FROM KeyboardPithyWordEntity WHERE language=?  ORDER BY roleId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfPromptWord = CursorUtil.getColumnIndexOrThrow(_cursor, "promptWord");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfCustomScene = CursorUtil.getColumnIndexOrThrow(_cursor, "customScene");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final List<KeyboardPithyWordEntity> _result = new ArrayList<KeyboardPithyWordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyboardPithyWordEntity _item;
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final long _tmpRoleId;
        _tmpRoleId = _cursor.getLong(_cursorIndexOfRoleId);
        final String _tmpRoleName;
        if (_cursor.isNull(_cursorIndexOfRoleName)) {
          _tmpRoleName = null;
        } else {
          _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
        }
        final long _tmpSceneId;
        _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final String _tmpPromptWord;
        if (_cursor.isNull(_cursorIndexOfPromptWord)) {
          _tmpPromptWord = null;
        } else {
          _tmpPromptWord = _cursor.getString(_cursorIndexOfPromptWord);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final long _tmpSaveTime;
        _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        final boolean _tmpCustomScene;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCustomScene);
        _tmpCustomScene = _tmp != 0;
        final int _tmpItemType;
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        _item = new KeyboardPithyWordEntity(_tmpLanguage,_tmpRoleId,_tmpRoleName,_tmpSceneId,_tmpSceneName,_tmpPromptWord,_tmpIcon,_tmpSaveTime,_tmpItemType,_tmpCustomScene);
        // Without this step every returned prompt word would keep the entity's default id instead
        // of the stored key.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatEntity findChat(final String language, final Long questionSceneType) {
    // questionSceneType is matched with =. Passing null binds NULL and finds nothing, even when
    // rows with a NULL questionSceneType exist.
    final String _sql = "SELECT * FROM KeyboardChatEntity WHERE language=? AND questionSceneType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 2;
    if (questionSceneType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, questionSceneType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSceneType");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfAskQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "askQuestion");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneName");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfScenesLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "scenesLogo");
      final ChatEntity _result;
      // Only the first matching row is read, even if several match. No match leaves the result
      // null.
      if (_cursor.moveToFirst()) {
        final Long _tmpQuestionSceneType;
        if (_cursor.isNull(_cursorIndexOfQuestionSceneType)) {
          _tmpQuestionSceneType = null;
        } else {
          _tmpQuestionSceneType = _cursor.getLong(_cursorIndexOfQuestionSceneType);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Long _tmpSaveTime;
        if (_cursor.isNull(_cursorIndexOfSaveTime)) {
          _tmpSaveTime = null;
        } else {
          _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        }
        final String _tmpAskQuestion;
        if (_cursor.isNull(_cursorIndexOfAskQuestion)) {
          _tmpAskQuestion = null;
        } else {
          _tmpAskQuestion = _cursor.getString(_cursorIndexOfAskQuestion);
        }
        final String _tmpReply;
        if (_cursor.isNull(_cursorIndexOfReply)) {
          _tmpReply = null;
        } else {
          _tmpReply = _cursor.getString(_cursorIndexOfReply);
        }
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final Long _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        }
        final String _tmpScenesLogo;
        if (_cursor.isNull(_cursorIndexOfScenesLogo)) {
          _tmpScenesLogo = null;
        } else {
          _tmpScenesLogo = _cursor.getString(_cursorIndexOfScenesLogo);
        }
        _result = new ChatEntity(_tmpQuestionSceneType,_tmpLanguage,_tmpSaveTime,_tmpAskQuestion,_tmpReply,_tmpSceneName,_tmpSceneId,_tmpScenesLogo);
        // id is copied after construction, the same as in getChats, and a NULL key stays null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a shared immutable empty list; trying to add to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
