/*
 * Implements the keyboard DAO on Room: the constructor builds insert adapters in REPLACE and ABORT
 * variants, delete-by-id and update-by-id adapters for the entity tables, and a shared trim
 * statement, all bound to one RoomDatabase. Each write method runs inside its own transaction and
 * commits only if its adapter or statement call returns without throwing, so a failed batch leaves
 * no partial rows. Each read method binds its arguments into a pooled RoomSQLiteQuery, walks the
 * cursor once, and rebuilds entities through their constructors before setting id separately.
 * Every bind step maps a null Java field to SQL NULL in the same slot, keeping placeholder
 * positions fixed.
 */
package app.keyboard.dao2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.keyboard.model.KeyboardCopyHistoryEntity;
import app.keyboard.model.SceneDetail;
import app.keyboard.model.SceneSummary;

/**
 * Every method here blocks the calling thread; none returns an observable result or suspends.
 */
public final class KeyboardDaoImpl extends KeyboardDao {

    /**
     * Owning Room database; every adapter and statement below is created against it, and its
     * transaction calls wrap each write.
     */
    public final RoomDatabase __db;

    /**
     * Writes a SceneSummary into KeyboardTypeDataEntity with REPLACE conflict handling: a row
     * colliding on a unique key is deleted and the new one takes its place.
     */
    public final EntityInsertionAdapter<SceneSummary> __insertAdapterOfKeyboardTypeDataEntity;
    /**
     * Same columns and binding as the field above, but with ABORT handling, so a collision throws
     * instead of overwriting; insertTypeEntities goes through this one.
     */
    public final EntityInsertionAdapter<SceneSummary> __insertAdapterOfKeyboardTypeDataEntity_1;
    /**
     * REPLACE insert of a SceneDetail into the KeyboardDataEntityCode3 table.
     */
    public final EntityInsertionAdapter<SceneDetail> __insertAdapterOfKeyboardDataEntity;
    /**
     * ABORT variant used by insertDataEntities; a duplicate key fails the whole call.
     */
    public final EntityInsertionAdapter<SceneDetail> __insertAdapterOfKeyboardDataEntity_1;
    /**
     * Sole insert path for copy history, using REPLACE, so inserting an entity whose id already
     * exists overwrites that row.
     */
    public final EntityInsertionAdapter<KeyboardCopyHistoryEntity> __insertAdapterOfKeyboardCopyHistoryEntity;

    /**
     * Delete adapters match on id alone; the other fields of the passed entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<SceneSummary> __deletionAdapterOfKeyboardTypeDataEntity;
    public final EntityDeletionOrUpdateAdapter<SceneDetail> __deletionAdapterOfKeyboardDataEntity;
    public final EntityDeletionOrUpdateAdapter<KeyboardCopyHistoryEntity> __deletionAdapterOfKeyboardCopyHistoryEntity;
    /**
     * Update adapters rewrite every column of the row whose id equals the entity's id, aborting on
     * a constraint conflict.
     */
    public final EntityDeletionOrUpdateAdapter<SceneSummary> __updateAdapterOfKeyboardTypeDataEntity;
    public final EntityDeletionOrUpdateAdapter<SceneDetail> __updateAdapterOfKeyboardDataEntity;
    /**
     * Shared compiled DELETE that trims the oldest copy history rows of one language; callers must
     * acquire it before binding and release it afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOftrimCopyHistory;

    /**
     * Only builds adapter objects here; each supplies its SQL through createQuery and Room
     * compiles it when first acquired, so construction does no database work.
     */
    public KeyboardDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfKeyboardTypeDataEntity = new EntityInsertionAdapter<SceneSummary>(__db) {
            @Override
            public String createQuery() {
                // Column order here defines placeholder positions 1 to 5, which bind below must
                // follow exactly; swapping two indexes would store values in the wrong columns
                // without any error.
                return "INSERT OR REPLACE INTO `KeyboardTypeDataEntity` (`id`,`language`,`keyboardSceneType`,`sceneTypeTitle`,`saveTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneSummary value) {
                // Each wrapper field is null-checked before binding because bindLong takes a
                // primitive long, so unboxing a null Long would throw; null becomes SQL NULL in
                // the same slot instead.
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.keyboardSceneType == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.keyboardSceneType);
                }
                if (value.sceneTypeTitle == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.sceneTypeTitle);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindLong(5, value.saveTime);
                }
            }
        };
        this.__insertAdapterOfKeyboardTypeDataEntity_1 = new EntityInsertionAdapter<SceneSummary>(__db) {
            @Override
            public String createQuery() {
                // ABORT undoes only the failing statement and throws; the calling method's
                // transaction then ends without the success mark, which rolls back the rows
                // already inserted from the same list.
                return "INSERT OR ABORT INTO `KeyboardTypeDataEntity` (`id`,`language`,`keyboardSceneType`,`sceneTypeTitle`,`saveTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneSummary value) {
                // Binding is identical to the REPLACE adapter above; both must change together
                // when a column is added or reordered.
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.keyboardSceneType == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.keyboardSceneType);
                }
                if (value.sceneTypeTitle == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.sceneTypeTitle);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindLong(5, value.saveTime);
                }
            }
        };
        this.__insertAdapterOfKeyboardDataEntity = new EntityInsertionAdapter<SceneDetail>(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders; position 1 is always id, and positions 2 to 7 follow this
                // column list.
                return "INSERT OR REPLACE INTO `KeyboardDataEntityCode3` (`id`,`language`,`scene`,`sceneDetailDescription`,`keyboardSceneType`,`saveTime`,`sceneTypeTitle`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneDetail value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.scene == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.scene);
                }
                if (value.sceneDetailDescription == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.sceneDetailDescription);
                }
                if (value.keyboardSceneType == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindString(5, value.keyboardSceneType);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindLong(6, value.saveTime);
                }
                if (value.sceneTypeTitle == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindString(7, value.sceneTypeTitle);
                }
            }
        };
        this.__insertAdapterOfKeyboardDataEntity_1 = new EntityInsertionAdapter<SceneDetail>(__db) {
            @Override
            public String createQuery() {
                // ABORT counterpart of the insert above, with the same seven bindings.
                return "INSERT OR ABORT INTO `KeyboardDataEntityCode3` (`id`,`language`,`scene`,`sceneDetailDescription`,`keyboardSceneType`,`saveTime`,`sceneTypeTitle`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneDetail value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.scene == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.scene);
                }
                if (value.sceneDetailDescription == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.sceneDetailDescription);
                }
                if (value.keyboardSceneType == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindString(5, value.keyboardSceneType);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindLong(6, value.saveTime);
                }
                if (value.sceneTypeTitle == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindString(7, value.sceneTypeTitle);
                }
            }
        };
        this.__insertAdapterOfKeyboardCopyHistoryEntity = new EntityInsertionAdapter<KeyboardCopyHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // Four columns for a copy entry; REPLACE means an entry carrying an existing id
                // overwrites that row rather than being rejected.
                return "INSERT OR REPLACE INTO `KeyboardCopyHistoryEntity` (`id`,`language`,`saveTime`,`copyContent`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, KeyboardCopyHistoryEntity value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, value.saveTime);
                }
                // A null copyContent is stored as SQL NULL and read back as null by the query
                // methods.
                if (value.copyContent == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.copyContent);
                }
            }
        };
        this.__deletionAdapterOfKeyboardTypeDataEntity = new EntityDeletionOrUpdateAdapter<SceneSummary>(__db) {
            @Override
            public String createQuery() {
                // Only the key identifies the row; deleting an entity that was never stored
                // affects zero rows without error.
                return "DELETE FROM `KeyboardTypeDataEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneSummary value) {
                // A null id binds NULL, and id = NULL is never true in SQL, so such an entity
                // deletes nothing.
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
            }
        };
        this.__deletionAdapterOfKeyboardDataEntity = new EntityDeletionOrUpdateAdapter<SceneDetail>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `KeyboardDataEntityCode3` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneDetail value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
            }
        };
        this.__deletionAdapterOfKeyboardCopyHistoryEntity = new EntityDeletionOrUpdateAdapter<KeyboardCopyHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `KeyboardCopyHistoryEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, KeyboardCopyHistoryEntity value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
            }
        };
        this.__updateAdapterOfKeyboardTypeDataEntity = new EntityDeletionOrUpdateAdapter<SceneSummary>(__db) {
            @Override
            public String createQuery() {
                // SET rewrites id too, but with the same value the WHERE uses, so the key stays
                // unchanged; the statement has six placeholders.
                return "UPDATE OR ABORT `KeyboardTypeDataEntity` SET `id` = ?,`language` = ?,`keyboardSceneType` = ?,`sceneTypeTitle` = ?,`saveTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneSummary value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.keyboardSceneType == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.keyboardSceneType);
                }
                if (value.sceneTypeTitle == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.sceneTypeTitle);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindLong(5, value.saveTime);
                }
                // Slot 6 feeds the WHERE clause: the row is found by the entity's current id, so
                // an entity with a null id updates no row.
                if (value.id == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindLong(6, value.id);
                }
            }
        };
        this.__updateAdapterOfKeyboardDataEntity = new EntityDeletionOrUpdateAdapter<SceneDetail>(__db) {
            @Override
            public String createQuery() {
                // Eight placeholders: seven SET values followed by the id for WHERE.
                return "UPDATE OR ABORT `KeyboardDataEntityCode3` SET `id` = ?,`language` = ?,`scene` = ?,`sceneDetailDescription` = ?,`keyboardSceneType` = ?,`saveTime` = ?,`sceneTypeTitle` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __statement, SceneDetail value) {
                if (value.id == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, value.id);
                }
                if (value.language == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.language);
                }
                if (value.scene == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.scene);
                }
                if (value.sceneDetailDescription == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.sceneDetailDescription);
                }
                if (value.keyboardSceneType == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindString(5, value.keyboardSceneType);
                }
                if (value.saveTime == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindLong(6, value.saveTime);
                }
                if (value.sceneTypeTitle == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindString(7, value.sceneTypeTitle);
                }
                // Position 8 repeats the id for the WHERE match.
                if (value.id == null) {
                    __statement.bindNull(8);
                } else {
                    __statement.bindLong(8, value.id);
                }
            }
        };
        this.__preparedStmtOftrimCopyHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery picks the ids of the oldest rows of the language, at most LIMIT
                // many, and the outer DELETE removes them, repeating the language filter. Example:
                // rows for en saved at 10, 20, 30, 40, 50 with LIMIT 2 select the rows at 10 and
                // 20, leaving 30, 40 and 50. SQLite sorts NULL before any value in ascending
                // order, so rows with a NULL saveTime are removed first.
                return "DELETE FROM KeyboardCopyHistoryEntity WHERE language=? AND id IN (SELECT id FROM KeyboardCopyHistoryEntity WHERE language=? ORDER BY saveTime ASC LIMIT ?)";
            }
        };
    }

    /**
     * Stores one copy entry in its own transaction and returns the rowid SQLite reports for it.
     */
    @Override
    public long insertCopyHistory(final KeyboardCopyHistoryEntity copyHistoryEntity) {
        // Room throws here if the calling thread is inside a suspending transaction, where
        // blocking DAO calls must not run.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the inserted row, or throws if the insert fails, which skips
            // the success mark below.
            long _result = __insertAdapterOfKeyboardCopyHistoryEntity.insertAndReturnId(copyHistoryEntity);
            // Without this mark endTransaction rolls back, so it must come after the insert and
            // before the return.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on every exit path, committing when marked successful and rolling back after an
            // exception.
            __db.endTransaction();
        }
    }

    /**
     * A null language binds NULL, and language = NULL matches no row, so nothing is deleted in
     * that case.
     */
    @Override
    public void trimCopyHistory(final String language, final int deleteCount) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; if another thread holds it, Room hands out a fresh
        // one, so concurrent calls do not share bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOftrimCopyHistory.acquire();
        int _argIndex = 1;
        // The same language goes into slots 1 and 2, one for each language=? in the SQL: the outer
        // DELETE and the subquery.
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
        // deleteCount feeds LIMIT: 0 deletes nothing, a count above the row count deletes them
        // all, and SQLite reads a negative LIMIT as no limit, which also deletes every row of that
        // language.
        _stmt.bindLong(_argIndex, deleteCount);
        // Binding comes before the transaction because it touches only the statement, not the
        // data.
        __db.beginTransaction();
        try {
            // The deleted-row count this returns is not passed on, since the method is void.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction hands the statement back for the next call, and it
            // happens even when the delete throws.
            __preparedStmtOftrimCopyHistory.release(_stmt);
        }
    }

    /**
     * Inserts the whole list in one transaction through the ABORT adapter and returns one rowid
     * per element, in list order.
     */
    @Override
    public List<Long> insertDataEntities(final List<SceneDetail> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // On a constraint conflict the adapter throws, setTransactionSuccessful is skipped,
            // and endTransaction rolls back every row already written from this list, so the call
            // is all or nothing; an empty list yields an empty id list.
            List<Long> _result = __insertAdapterOfKeyboardDataEntity_1.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same all-or-nothing batch insert as insertDataEntities, for scene summaries in
     * KeyboardTypeDataEntity.
     */
    @Override
    public List<Long> insertTypeEntities(final List<SceneSummary> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Ids come back in input order, so for a list of three summaries the first id belongs
            // to the first element.
            List<Long> _result = __insertAdapterOfKeyboardTypeDataEntity_1.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns all copy entries of one language sorted by saveTime according to sortOrder; a null
     * language returns an empty list, since language = NULL is never true.
     */
    @Override
    public List<KeyboardCopyHistoryEntity> getCopyHistory(final String language, final int sortOrder) {
        // Both CASE keys read the same flag. With sortOrder 1 the first key is saveTime and the
        // second is NULL for every row, so rows sort oldest first; with 0 the first key is all
        // NULL and the second sorts newest first; any other value makes both keys NULL, so the
        // query imposes no order.
        final String _sql = "SELECT * FROM KeyboardCopyHistoryEntity WHERE language=? ORDER BY CASE WHEN ? = 1 THEN saveTime END ASC, CASE WHEN ? = 0 THEN saveTime END DESC";
        // Pooled query object sized for the three placeholders; it must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        // sortOrder fills slots 2 and 3, one for each CASE test.
        _statement.bindLong(_argIndex, sortOrder);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sortOrder);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread; false means the cursor is not first copied into
        // memory, and no cancellation signal is passed.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws here
            // instead of yielding wrong fields on each row.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfSaveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
            final int _cursorIndexOfCopyContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "copyContent");
            // Sized to the row count up front; an empty result gives an empty list, never null.
            final List<KeyboardCopyHistoryEntity> _result = new ArrayList<KeyboardCopyHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpCopyContent;
                if (_cursor.isNull(_cursorIndexOfCopyContent)) {
                    _tmpCopyContent = null;
                } else {
                    _tmpCopyContent = _cursor.getString(_cursorIndexOfCopyContent);
                }
                // The constructor takes no id, so id is copied from the cursor afterwards; a NULL
                // id column leaves it null.
                final KeyboardCopyHistoryEntity _item = new KeyboardCopyHistoryEntity(_tmpLanguage, _tmpSaveTime, _tmpCopyContent);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if reading a row
            // throws, and the query object goes back to Room's pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like getCopyHistory but stops after limit rows, so sortOrder 0 with limit 3 yields the three
     * newest entries.
     */
    @Override
    public List<KeyboardCopyHistoryEntity> getCopyHistoryLimited(final String language, final int sortOrder,
            final int limit) {
        // LIMIT is the fourth placeholder; 0 yields an empty list and a negative value is read by
        // SQLite as no limit.
        final String _sql = "SELECT * FROM KeyboardCopyHistoryEntity WHERE language=? ORDER BY CASE WHEN ? = 1 THEN saveTime END ASC, CASE WHEN ? = 0 THEN saveTime END DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, sortOrder);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sortOrder);
        _argIndex = 4;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfSaveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
            final int _cursorIndexOfCopyContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "copyContent");
            final List<KeyboardCopyHistoryEntity> _result = new ArrayList<KeyboardCopyHistoryEntity>(_cursor.getCount());
            // Row mapping is the same as in getCopyHistory; the loop runs at most limit times.
            while (_cursor.moveToNext()) {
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
                final String _tmpCopyContent;
                if (_cursor.isNull(_cursorIndexOfCopyContent)) {
                    _tmpCopyContent = null;
                } else {
                    _tmpCopyContent = _cursor.getString(_cursorIndexOfCopyContent);
                }
                final KeyboardCopyHistoryEntity _item = new KeyboardCopyHistoryEntity(_tmpLanguage, _tmpSaveTime, _tmpCopyContent);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns scene details matching both language and keyboardSceneType; a null for either
     * argument binds NULL and matches no row.
     */
    @Override
    public List<SceneDetail> getDataEntities(final String language, final String keyboardSceneType, final int sortOrder) {
        // Same sort-flag scheme as the copy history queries, with the two filters in slots 1 and 2
        // and sortOrder in slots 3 and 4. Example: sortOrder 0 with rows saved at 5 and 9 returns
        // the row at 9 first.
        final String _sql = "SELECT * FROM KeyboardDataEntityCode3 WHERE  language=? AND keyboardSceneType=? ORDER BY CASE WHEN ? = 1 THEN saveTime END ASC, CASE WHEN ? = 0 THEN saveTime END DESC";
        // Four argument slots match the four placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        if (keyboardSceneType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyboardSceneType);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, sortOrder);
        _argIndex = 4;
        _statement.bindLong(_argIndex, sortOrder);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // SELECT * returns seven columns; each index is resolved by name, so the column order
            // in the table does not matter here.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfScene = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
            final int _cursorIndexOfSceneDetailDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sceneDetailDescription");
            final int _cursorIndexOfKeyboardSceneType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardSceneType");
            final int _cursorIndexOfSaveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
            final int _cursorIndexOfSceneTypeTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTypeTitle");
            final List<SceneDetail> _result = new ArrayList<SceneDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpScene;
                if (_cursor.isNull(_cursorIndexOfScene)) {
                    _tmpScene = null;
                } else {
                    _tmpScene = _cursor.getString(_cursorIndexOfScene);
                }
                final String _tmpSceneDetailDescription;
                if (_cursor.isNull(_cursorIndexOfSceneDetailDescription)) {
                    _tmpSceneDetailDescription = null;
                } else {
                    _tmpSceneDetailDescription = _cursor.getString(_cursorIndexOfSceneDetailDescription);
                }
                final String _tmpKeyboardSceneType;
                if (_cursor.isNull(_cursorIndexOfKeyboardSceneType)) {
                    _tmpKeyboardSceneType = null;
                } else {
                    _tmpKeyboardSceneType = _cursor.getString(_cursorIndexOfKeyboardSceneType);
                }
                final Long _tmpSaveTime;
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _tmpSaveTime = null;
                } else {
                    _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
                }
                final String _tmpSceneTypeTitle;
                if (_cursor.isNull(_cursorIndexOfSceneTypeTitle)) {
                    _tmpSceneTypeTitle = null;
                } else {
                    _tmpSceneTypeTitle = _cursor.getString(_cursorIndexOfSceneTypeTitle);
                }
                // Constructor order is language, scene, sceneDetailDescription, keyboardSceneType,
                // saveTime, sceneTypeTitle; every argument but saveTime is a String, so two
                // swapped strings would compile and store fields in the wrong places.
                final SceneDetail _item = new SceneDetail(_tmpLanguage, _tmpScene, _tmpSceneDetailDescription, _tmpKeyboardSceneType, _tmpSaveTime, _tmpSceneTypeTitle);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every scene summary of one language, sorted by saveTime with the same sortOrder
     * flag.
     */
    @Override
    public List<SceneSummary> getTypeEntities(final String language, final int sortOrder) {
        // Only language filters here; sortOrder is bound twice, giving three slots.
        final String _sql = "SELECT * FROM KeyboardTypeDataEntity WHERE  language=?  ORDER BY CASE WHEN ? = 1 THEN saveTime END ASC, CASE WHEN ? = 0 THEN saveTime END DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, sortOrder);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sortOrder);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfKeyboardSceneType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keyboardSceneType");
            final int _cursorIndexOfSceneTypeTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sceneTypeTitle");
            final int _cursorIndexOfSaveTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
            final List<SceneSummary> _result = new ArrayList<SceneSummary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpKeyboardSceneType;
                if (_cursor.isNull(_cursorIndexOfKeyboardSceneType)) {
                    _tmpKeyboardSceneType = null;
                } else {
                    _tmpKeyboardSceneType = _cursor.getString(_cursorIndexOfKeyboardSceneType);
                }
                final String _tmpSceneTypeTitle;
                if (_cursor.isNull(_cursorIndexOfSceneTypeTitle)) {
                    _tmpSceneTypeTitle = null;
                } else {
                    _tmpSceneTypeTitle = _cursor.getString(_cursorIndexOfSceneTypeTitle);
                }
                final Long _tmpSaveTime;
                if (_cursor.isNull(_cursorIndexOfSaveTime)) {
                    _tmpSaveTime = null;
                } else {
                    _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
                }
                // Arguments follow the insert column order without id: language,
                // keyboardSceneType, sceneTypeTitle, saveTime.
                final SceneSummary _item = new SceneSummary(_tmpLanguage, _tmpKeyboardSceneType, _tmpSceneTypeTitle, _tmpSaveTime);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every mapped field is a String or Long that SQLite stores directly, so no type
     * converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
