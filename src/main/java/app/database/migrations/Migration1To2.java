/*
 * Creates three tables when Room upgrades the database from schema version 1 to 2: two chat tables
 * with identical columns and one keyboard data table. Each statement uses IF NOT EXISTS, so a
 * table that already exists is kept as it is, even if its columns differ from the ones listed
 * here.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration1To2 extends Migration {
    public Migration1To2() {
        super(1, 2);
    }
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `ChatSceneDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `questionSceneType` TEXT, `questionTitleContent` TEXT, `questionReplyContent` TEXT, `saveTime` INTEGER, `aIAvatar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ChatSceneEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `questionSceneType` TEXT, `questionTitleContent` TEXT, `questionReplyContent` TEXT, `saveTime` INTEGER, `aIAvatar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `scene` TEXT, `sceneDetailDescription` TEXT, `saveTime` INTEGER)");
    }
}
