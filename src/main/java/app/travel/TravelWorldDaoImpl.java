package app.travel;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes and reads TravelWorldHistoryEntity and TravelWorldEntity. The insert adapters are built
 * once here; every value reaches the SQL as a bound parameter.
 */
public final class TravelWorldDaoImpl extends TravelWorldDao {
   public final RoomDatabase db;
   public final EntityInsertionAdapter<TravelWorldHistoryEntity> historyInsertAdapter;
   public final EntityInsertionAdapter<TravelWorldEntity> travelWorldInsertAdapter;

   public TravelWorldDaoImpl(final RoomDatabase __db) {
      this.db = __db;
      this.historyInsertAdapter = new EntityInsertionAdapter<TravelWorldHistoryEntity>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `TravelWorldHistoryEntity` (`id`,`faceswapTemplateId`,`language`,`style`,`saveTime`,`queryId`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TravelWorldHistoryEntity entity) {
            if (entity.id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.id);
            }

            if (entity.faceswapTemplateId == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, entity.faceswapTemplateId);
            }

            if (entity.language == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.language);
            }

            if (entity.style == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.style);
            }

            statement.bindLong(5, entity.saveTime);
            statement.bindLong(6, entity.queryId);
         }
      };
      this.travelWorldInsertAdapter = new EntityInsertionAdapter<TravelWorldEntity>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `TravelWorldEntity` (`id`,`language`,`faceswapTemplateId`,`style`,`templateName`,`imgUrl`,`width`,`height`,`saveTime`,`queryId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TravelWorldEntity entity) {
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

            statement.bindLong(3, entity.faceswapTemplateId);

            if (entity.style == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.style);
            }

            if (entity.templateName == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.templateName);
            }

            if (entity.imgUrl == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.imgUrl);
            }

            statement.bindLong(7, entity.width);
            statement.bindLong(8, entity.height);
            statement.bindLong(9, entity.saveTime);
            statement.bindLong(10, entity.queryId);
         }
      };
   }

   @Override
   public long insertHistory(TravelWorldHistoryEntity history) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();
      try {
         long _id = this.historyInsertAdapter.insertAndReturnId(history);
         this.db.setTransactionSuccessful();
         return _id;
      } finally {
         this.db.endTransaction();
      }
   }

   @Override
   public long insertTravelWorld(TravelWorldEntity entity) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();
      try {
         long _id = this.travelWorldInsertAdapter.insertAndReturnId(entity);
         this.db.setTransactionSuccessful();
         return _id;
      } finally {
         this.db.endTransaction();
      }
   }

   @Override
   public List<TravelWorldHistoryEntity> getHistories(String language, long limit) {
      String _sql = "SELECT * FROM TravelWorldHistoryEntity WHERE language = ? ORDER BY saveTime DESC LIMIT ?";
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
         int _cursorIndexOfFaceswapTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceswapTemplateId");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
         int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         int _cursorIndexOfQueryId = CursorUtil.getColumnIndexOrThrow(_cursor, "queryId");
         List<TravelWorldHistoryEntity> _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            Long _tmpFaceswapTemplateId = _cursor.isNull(_cursorIndexOfFaceswapTemplateId) ? null : _cursor.getLong(_cursorIndexOfFaceswapTemplateId);
            String _tmpLanguage = _cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage);
            String _tmpStyle = _cursor.isNull(_cursorIndexOfStyle) ? null : _cursor.getString(_cursorIndexOfStyle);
            TravelWorldHistoryEntity _item = new TravelWorldHistoryEntity(_tmpFaceswapTemplateId, _tmpLanguage, _tmpStyle,
                    _cursor.getLong(_cursorIndexOfSaveTime), _cursor.getLong(_cursorIndexOfQueryId));
            _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
            _result.add(_item);
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<TravelWorldEntity> getTravelWorlds(String language, long historyId, long limit) {
      // The cards of a run carry the run's queryId; the subquery finds it from the history row id.
      String _sql = "SELECT * FROM TravelWorldEntity WHERE language = ? AND queryId = (SELECT queryId FROM TravelWorldHistoryEntity WHERE id = ?) ORDER BY saveTime ASC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
      if (language == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, language);
      }
      _statement.bindLong(2, historyId);
      _statement.bindLong(3, limit);
      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfFaceswapTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceswapTemplateId");
         int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
         int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
         int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
         int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
         int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
         int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         int _cursorIndexOfQueryId = CursorUtil.getColumnIndexOrThrow(_cursor, "queryId");
         List<TravelWorldEntity> _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            String _tmpLanguage = _cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage);
            String _tmpStyle = _cursor.isNull(_cursorIndexOfStyle) ? null : _cursor.getString(_cursorIndexOfStyle);
            String _tmpTemplateName = _cursor.isNull(_cursorIndexOfTemplateName) ? null : _cursor.getString(_cursorIndexOfTemplateName);
            String _tmpImgUrl = _cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl);
            TravelWorldEntity _item = new TravelWorldEntity(_tmpLanguage, _cursor.getLong(_cursorIndexOfFaceswapTemplateId),
                    _tmpStyle, _tmpTemplateName, _tmpImgUrl, _cursor.getLong(_cursorIndexOfWidth), _cursor.getLong(_cursorIndexOfHeight),
                    _cursor.getLong(_cursorIndexOfSaveTime), _cursor.getLong(_cursorIndexOfQueryId));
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
    * These entities need no type converters, so the list is empty.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
