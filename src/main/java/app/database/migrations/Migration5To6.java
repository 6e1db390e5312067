/*
 * Upgrades version 5 to 6 by creating the search history table; the SQL is split over two
 * concatenated literals but runs as one statement.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration5To6 extends Migration {
    public Migration5To6() {
        super(5, 6);
    }
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `searchContent` TEXT, `saveTime` INTEGER)");
    }
}
