package app.chat.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the ChatContentEntity table. The SQL is fixed and the count is bound as a parameter.
 */
public final class ChatContentDaoImpl extends ChatContentDao {
   public final RoomDatabase db;

   public ChatContentDaoImpl(final RoomDatabase __db) {
      this.db = __db;
   }

   @Override
   public List<ChatMessage> getLatestMessages(long count) {
      // count is bound to LIMIT; rows with a NULL saveTime sort last under DESC.
      String _sql = "SELECT * FROM ChatContentEntity ORDER BY saveTime DESC LIMIT ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, count);
      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
         int _cursorIndexOfIdentityType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdentityType");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
         int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
         List<ChatMessage> _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            String _tmpLanguage = _cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage);
            String _tmpContentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
            String _tmpIdentityType = _cursor.isNull(_cursorIndexOfIdentityType) ? null : _cursor.getString(_cursorIndexOfIdentityType);
            String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
            Long _tmpSaveTime = _cursor.isNull(_cursorIndexOfSaveTime) ? null : _cursor.getLong(_cursorIndexOfSaveTime);
            int _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
            ChatMessage _item = new ChatMessage(_tmpLanguage, _tmpContentType, _tmpIdentityType, _tmpContent, _tmpSaveTime, _tmpItemType);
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
