package app.chat.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lv.chatgpt.db.entity.search.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes and reads the SearchHistoryEntity table. The insert adapter is built once here.
 */
public final class SearchHistoryDaoImpl extends SearchHistoryDao {
   public final RoomDatabase db;
   public final EntityInsertionAdapter<SearchHistoryEntity> insertAdapter;

   public SearchHistoryDaoImpl(final RoomDatabase __db) {
      this.db = __db;
      this.insertAdapter = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `SearchHistoryEntity` (`id`,`language`,`searchContent`,`saveTime`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, SearchHistoryEntity entity) {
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

            if (entity.searchContent == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.searchContent);
            }

            if (entity.saveTime == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.saveTime);
            }
         }
      };
   }

   @Override
   public long insertSearchHistory(SearchHistoryEntity entity) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long _id;
      try {
         _id = this.insertAdapter.insertAndReturnId(entity);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

      return _id;
   }

   @Override
   public List<SearchHistoryEntity> getSearchHistory(String language, int limit) {
      // A null language binds NULL, which matches no row.
      String _sql = "SELECT * FROM SearchHistoryEntity WHERE language = ? ORDER BY saveTime DESC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      if (language == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, language);
      }
      _statement.bindLong(2, limit);
      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "searchContent");
         int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         List<SearchHistoryEntity> _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            String _tmpLanguage = _cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage);
            String _tmpSearchContent = _cursor.isNull(_cursorIndexOfSearchContent) ? null : _cursor.getString(_cursorIndexOfSearchContent);
            Long _tmpSaveTime = _cursor.isNull(_cursorIndexOfSaveTime) ? null : _cursor.getLong(_cursorIndexOfSaveTime);
            SearchHistoryEntity _item = new SearchHistoryEntity(_tmpLanguage, _tmpSearchContent, _tmpSaveTime);
            _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
            _result.add(_item);
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * This entity needs no type converters, so the list is empty.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
