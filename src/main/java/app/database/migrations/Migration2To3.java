/*
 * Upgrades schema version 2 to 3 by adding a nullable text column to KeyboardDataEntity and
 * creating two keyboard tables. SQLite fills the added column with NULL for rows that already
 * exist, so no data is copied, and the new tables start empty.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration2To3 extends Migration {
    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `KeyboardDataEntity` ADD COLUMN `KeyboardSceneType` TEXT DEFAULT NULL");
        database.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardDataEntityCode3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `scene` TEXT, `sceneDetailDescription` TEXT, `keyboardSceneType` TEXT, `saveTime` INTEGER, `sceneTypeTitle` TEXT)");
        // 键盘的场景分类
        database.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardTypeDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `keyboardSceneType` TEXT, `sceneTypeTitle` TEXT, `saveTime` INTEGER)");
    }
}
