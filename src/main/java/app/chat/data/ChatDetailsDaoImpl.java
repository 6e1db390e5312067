/*
 * Stores chat detail rows and clear-config rows in a Room database, and reads them back. Insert
 * methods go through INSERT OR REPLACE adapters, and update methods go through UPDATE OR ABORT
 * adapters keyed on id. The delete method uses one shared statement, and each read builds a pooled
 * query and maps cursor rows back into entities. Every write runs inside its own transaction,
 * which commits only if the statement returns without throwing. Every method first asserts it is
 * not inside a suspending transaction, because these calls block the calling thread.
 */
package app.chat.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ChatDetailsClearConfigEntity;
import app.entity.ChatDetailsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDetailsDaoImpl extends ChatDetailsDaoBase {
  // The one database handle every method uses to open transactions and run queries. Each adapter
  // below is also bound to it.
  public final RoomDatabase database;

  // Holds a reusable statement that writes all fourteen ChatDetailsEntity columns. Its bind
  // indexes must stay in the same order as the column list in its SQL.
  public final EntityInsertionAdapter<ChatDetailsEntity> detailsInsertionAdapter;

  public final EntityInsertionAdapter<ChatDetailsClearConfigEntity> clearConfigInsertionAdapter;

  // Both update adapters bind every column and then bind the id a second time for the WHERE
  // clause. A caller therefore updates a row by passing an entity whose id names it.
  public final EntityDeletionOrUpdateAdapter<ChatDetailsEntity> detailsUpdateAdapter;

  public final EntityDeletionOrUpdateAdapter<ChatDetailsClearConfigEntity> clearConfigUpdateAdapter;

  // Acquired and released around each delete call, so that one compiled statement is reused across
  // calls instead of being rebuilt.
  public final SharedSQLiteStatement deleteStatement;

  // Builds all four adapters and the delete statement once, so later calls only bind values and
  // execute. Each anonymous class keeps its SQL column order and its bind indexes in step.
  public ChatDetailsDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.detailsInsertionAdapter = new EntityInsertionAdapter<ChatDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing key or unique constraint
        // replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `ChatDetailsEntity` (`id`,`language`,`roleId`,`sceneId`,`sendContent`,`sendIcon`,`replyContent`,`replyIcon`,`chatExample`,`saveTime`,`video`,`hint`,`jumpSceneId`,`itemType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChatDetailsEntity entity) {
        // Nullable wrapper fields are bound as SQL NULL. Calling bindLong or bindString with a
        // null would throw.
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
        if (entity.roleId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.roleId);
        }
        if (entity.sceneId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.sceneId);
        }
        if (entity.sendContent == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.sendContent);
        }
        if (entity.sendIcon == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.sendIcon);
        }
        if (entity.replyContent == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.replyContent);
        }
        if (entity.replyIcon == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.replyIcon);
        }
        if (entity.chatExample == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.chatExample);
        }
        if (entity.saveTime == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.saveTime);
        }
        if (entity.video == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.video);
        }
        if (entity.hint == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.hint);
        }
        if (entity.jumpSceneId == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.jumpSceneId);
        }
        // itemType is a primitive int, so it has no null branch and is always bound as a number.
        statement.bindLong(14, entity.itemType);
      }
    };
    this.clearConfigInsertionAdapter = new EntityInsertionAdapter<ChatDetailsClearConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Uses the same replace-on-conflict rule as the details insert, over the six clear-config
        // columns.
        return "INSERT OR REPLACE INTO `ChatDetailsClearConfigEntity` (`id`,`language`,`roleId`,`sceneId`,`saveTime`,`clearSession`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChatDetailsClearConfigEntity entity) {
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
        if (entity.roleId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.roleId);
        }
        if (entity.sceneId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.sceneId);
        }
        if (entity.saveTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.saveTime);
        }
        if (entity.clearSession == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.clearSession);
        }
      }
    };
    this.detailsUpdateAdapter = new EntityDeletionOrUpdateAdapter<ChatDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation roll back this statement and throw, instead of
        // silently skipping the row.
        return "UPDATE OR ABORT `ChatDetailsEntity` SET `id` = ?,`language` = ?,`roleId` = ?,`sceneId` = ?,`sendContent` = ?,`sendIcon` = ?,`replyContent` = ?,`replyIcon` = ?,`chatExample` = ?,`saveTime` = ?,`video` = ?,`hint` = ?,`jumpSceneId` = ?,`itemType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChatDetailsEntity entity) {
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
        if (entity.roleId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.roleId);
        }
        if (entity.sceneId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.sceneId);
        }
        if (entity.sendContent == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.sendContent);
        }
        if (entity.sendIcon == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.sendIcon);
        }
        if (entity.replyContent == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.replyContent);
        }
        if (entity.replyIcon == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.replyIcon);
        }
        if (entity.chatExample == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.chatExample);
        }
        if (entity.saveTime == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.saveTime);
        }
        if (entity.video == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.video);
        }
        if (entity.hint == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.hint);
        }
        if (entity.jumpSceneId == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.jumpSceneId);
        }
        statement.bindLong(14, entity.itemType);
        // Index 15 feeds the WHERE clause. A null id binds NULL, and in SQL `id = NULL` is never
        // true, so that entity updates no row and adds 0 to the count.
        if (entity.id == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.id);
        }
      }
    };
    this.clearConfigUpdateAdapter = new EntityDeletionOrUpdateAdapter<ChatDetailsClearConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once in SET, where it rewrites the id to the same value, and once
        // at index 7 in the WHERE clause.
        return "UPDATE OR ABORT `ChatDetailsClearConfigEntity` SET `id` = ?,`language` = ?,`roleId` = ?,`sceneId` = ?,`saveTime` = ?,`clearSession` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChatDetailsClearConfigEntity entity) {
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
        if (entity.roleId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.roleId);
        }
        if (entity.sceneId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.sceneId);
        }
        if (entity.saveTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.saveTime);
        }
        if (entity.clearSession == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.clearSession);
        }
        // A null id here matches no row, so handle returns 0 for that entity.
        if (entity.id == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.id);
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _stringBuilder = new StringBuilder();
        // The language and sceneId parameters are bound by deleteByLanguageAndScene in this order:
        // language is 1 and sceneId is 2.
        _stringBuilder.append("DELETE FROM ChatDetailsEntity WHERE language = ? AND sceneId = ?");
        return _stringBuilder.toString();
      }
    };
  }

  // Returns the row id that SQLite reports for the inserted or replacing row, boxed to Long. The
  // transaction rolls back if the insert throws.
  @Override
  public Long insertDetails(final ChatDetailsEntity latestEntity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // setTransactionSuccessful is reached only after a successful insert. endTransaction in
      // finally then commits, and on an exception it rolls back instead.
      final long _result = detailsInsertionAdapter.insertAndReturnId(latestEntity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Long insertClearConfig(final ChatDetailsClearConfigEntity config) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long _result = clearConfigInsertionAdapter.insertAndReturnId(config);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int updateDetails(final List<ChatDetailsEntity> entityList) {
    int _total = 0;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handleMultiple runs the update once per entity inside this single transaction, so a throw
      // partway through rolls back the earlier updates too.
      _total += detailsUpdateAdapter.handleMultiple(entityList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return _total;
  }

  @Override
  public int updateClearConfig(final ChatDetailsClearConfigEntity entity) {
    int _total = 0;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      _total += clearConfigUpdateAdapter.handle(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return _total;
  }

  @Override
  public int deleteByLanguageAndScene(final String lang, final Long sceneId) {
    this.database.assertNotSuspendingTransaction();
    // The acquired statement must be handed back through release. The finally block below does
    // this even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    if (lang == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, lang);
    }
    if (sceneId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, sceneId);
    }
    // The values are bound before the transaction opens. Only the execute step needs to be inside
    // it.
    this.database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      // The statement is released after endTransaction, so it stays held until the transaction has
      // committed or rolled back.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public ChatDetailsClearConfigEntity getClearConfig(final String lang, final Long sceneId) {
    final String _sql = "SELECT * FROM ChatDetailsClearConfigEntity WHERE language = ?  AND sceneId = ? ORDER BY saveTime ASC";
    // Takes a pooled query sized for two arguments. It must be released after the cursor closes so
    // that it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // Argument slots are 1-based and follow the order of the placeholders in the SQL: language
    // first, then sceneId.
    _argIndex = 2;
    if (sceneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sceneId);
    }
    this.database.assertNotSuspendingTransaction();
    // DBUtil.query is called with no copy of the cursor and no cancellation signal. The cursor is
    // read directly and closed in finally.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A column missing from
      // the table throws here, before any mapping begins.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfClearSession = CursorUtil.getColumnIndexOrThrow(_cursor, "clearSession");
      final ChatDetailsClearConfigEntity _result;
      // Only the first row is mapped. Any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Long _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getLong(_cursorIndexOfRoleId);
        }
        final Long _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        }
        final Long _tmpSaveTime;
        if (_cursor.isNull(_cursorIndexOfSaveTime)) {
          _tmpSaveTime = null;
        } else {
          _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        }
        final String _tmpClearSession;
        if (_cursor.isNull(_cursorIndexOfClearSession)) {
          _tmpClearSession = null;
        } else {
          _tmpClearSession = _cursor.getString(_cursorIndexOfClearSession);
        }
        // The constructor does not take the id, so the id is assigned afterward. A NULL column
        // leaves the id null.
        _result = new ChatDetailsClearConfigEntity(_tmpLanguage,_tmpRoleId,_tmpSceneId,_tmpSaveTime,_tmpClearSession);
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
      // The cursor is closed before the pooled query is released, because the query may be reused
      // as soon as it is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatDetailsEntity> getDetailsByExample(final String lang, final Long sceneId,
      final String chatExample) {
    final String _sql = "SELECT * FROM ChatDetailsEntity WHERE language = ? AND sceneId=? AND chatExample=? ORDER BY saveTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    _argIndex = 2;
    if (sceneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sceneId);
    }
    _argIndex = 3;
    if (chatExample == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatExample);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSendContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sendContent");
      final int _cursorIndexOfSendIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "sendIcon");
      final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
      final int _cursorIndexOfReplyIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "replyIcon");
      final int _cursorIndexOfChatExample = CursorUtil.getColumnIndexOrThrow(_cursor, "chatExample");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfJumpSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpSceneId");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      // The list is pre-sized from the cursor's row count, so adding the mapped rows does not
      // resize it.
      final List<ChatDetailsEntity> _result = new ArrayList<ChatDetailsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatDetailsEntity _item;
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Long _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getLong(_cursorIndexOfRoleId);
        }
        final Long _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        }
        final String _tmpSendContent;
        if (_cursor.isNull(_cursorIndexOfSendContent)) {
          _tmpSendContent = null;
        } else {
          _tmpSendContent = _cursor.getString(_cursorIndexOfSendContent);
        }
        // sendIcon and video are not read into locals here. They are not constructor arguments and
        // are set on the item after it is built.
        final String _tmpReplyContent;
        if (_cursor.isNull(_cursorIndexOfReplyContent)) {
          _tmpReplyContent = null;
        } else {
          _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
        }
        final String _tmpReplyIcon;
        if (_cursor.isNull(_cursorIndexOfReplyIcon)) {
          _tmpReplyIcon = null;
        } else {
          _tmpReplyIcon = _cursor.getString(_cursorIndexOfReplyIcon);
        }
        final String _tmpChatExample;
        if (_cursor.isNull(_cursorIndexOfChatExample)) {
          _tmpChatExample = null;
        } else {
          _tmpChatExample = _cursor.getString(_cursorIndexOfChatExample);
        }
        final Long _tmpSaveTime;
        if (_cursor.isNull(_cursorIndexOfSaveTime)) {
          _tmpSaveTime = null;
        } else {
          _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        }
        final String _tmpHint;
        if (_cursor.isNull(_cursorIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _cursor.getString(_cursorIndexOfHint);
        }
        final String _tmpJumpSceneId;
        if (_cursor.isNull(_cursorIndexOfJumpSceneId)) {
          _tmpJumpSceneId = null;
        } else {
          _tmpJumpSceneId = _cursor.getString(_cursorIndexOfJumpSceneId);
        }
        final int _tmpItemType;
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        // The constructor's argument order differs from the column order: jumpSceneId comes before
        // chatExample, and hint comes before saveTime. Any change to the constructor must keep
        // this call in step with it.
        _item = new ChatDetailsEntity(_tmpLanguage,_tmpRoleId,_tmpSceneId,_tmpSendContent,_tmpReplyContent,_tmpReplyIcon,_tmpJumpSceneId,_tmpChatExample,_tmpHint,_tmpSaveTime,_tmpItemType);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        // These fields lie outside the constructor, so they are copied from the row after
        // construction. A NULL column leaves the field null.
        if (_cursor.isNull(_cursorIndexOfSendIcon)) {
          _item.sendIcon = null;
        } else {
          _item.sendIcon = _cursor.getString(_cursorIndexOfSendIcon);
        }
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _item.video = null;
        } else {
          _item.video = _cursor.getString(_cursorIndexOfVideo);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatDetailsEntity getDetailsBySaveTime(final Long saveTime) {
    final String _sql = "SELECT * FROM ChatDetailsEntity WHERE saveTime = ? ORDER BY saveTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (saveTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, saveTime);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfSendContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sendContent");
      final int _cursorIndexOfSendIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "sendIcon");
      final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
      final int _cursorIndexOfReplyIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "replyIcon");
      final int _cursorIndexOfChatExample = CursorUtil.getColumnIndexOrThrow(_cursor, "chatExample");
      final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfJumpSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpSceneId");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final ChatDetailsEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below. When
      // several rows share the time, only one is mapped.
      if (_cursor.moveToFirst()) {
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final Long _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          _tmpRoleId = _cursor.getLong(_cursorIndexOfRoleId);
        }
        final Long _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getLong(_cursorIndexOfSceneId);
        }
        final String _tmpSendContent;
        if (_cursor.isNull(_cursorIndexOfSendContent)) {
          _tmpSendContent = null;
        } else {
          _tmpSendContent = _cursor.getString(_cursorIndexOfSendContent);
        }
        final String _tmpReplyContent;
        if (_cursor.isNull(_cursorIndexOfReplyContent)) {
          _tmpReplyContent = null;
        } else {
          _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
        }
        final String _tmpReplyIcon;
        if (_cursor.isNull(_cursorIndexOfReplyIcon)) {
          _tmpReplyIcon = null;
        } else {
          _tmpReplyIcon = _cursor.getString(_cursorIndexOfReplyIcon);
        }
        final String _tmpChatExample;
        if (_cursor.isNull(_cursorIndexOfChatExample)) {
          _tmpChatExample = null;
        } else {
          _tmpChatExample = _cursor.getString(_cursorIndexOfChatExample);
        }
        final Long _tmpSaveTime;
        if (_cursor.isNull(_cursorIndexOfSaveTime)) {
          _tmpSaveTime = null;
        } else {
          _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        }
        final String _tmpHint;
        if (_cursor.isNull(_cursorIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _cursor.getString(_cursorIndexOfHint);
        }
        final String _tmpJumpSceneId;
        if (_cursor.isNull(_cursorIndexOfJumpSceneId)) {
          _tmpJumpSceneId = null;
        } else {
          _tmpJumpSceneId = _cursor.getString(_cursorIndexOfJumpSceneId);
        }
        final int _tmpItemType;
        // getInt is called without a null check, so a NULL itemType column is read as 0.
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        _result = new ChatDetailsEntity(_tmpLanguage,_tmpRoleId,_tmpSceneId,_tmpSendContent,_tmpReplyContent,_tmpReplyIcon,_tmpJumpSceneId,_tmpChatExample,_tmpHint,_tmpSaveTime,_tmpItemType);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfSendIcon)) {
          _result.sendIcon = null;
        } else {
          _result.sendIcon = _cursor.getString(_cursorIndexOfSendIcon);
        }
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _result.video = null;
        } else {
          _result.video = _cursor.getString(_cursorIndexOfVideo);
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

  // Returns an empty list because every column maps to a String, Long or int directly, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
