/*
 * Moves the schema from version 3 to 4 by creating one table for keyboard copy records; existing
 * tables and rows are left untouched.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration3To4 extends Migration {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // 键盘复制的记录
        database.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardCopyHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `saveTime` INTEGER, `copyContent` TEXT)");
    }
}
