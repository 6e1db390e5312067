/*
 * Upgrades version 9 to 10 by creating KeyboardPithyWordEntity. Its integer columns are NOT NULL
 * without defaults, so every insert must give roleId, sceneId, saveTime, customScene and itemType.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration9To10 extends Migration {
    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // 创建KeyboardPithyWordEntity表
        database.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardPithyWordEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `roleId` INTEGER NOT NULL, `roleName` TEXT, `sceneId` INTEGER NOT NULL, `sceneName` TEXT, `promptWord` TEXT, `icon` TEXT, `saveTime` INTEGER NOT NULL, `customScene` INTEGER NOT NULL, `itemType` INTEGER NOT NULL)");
    }
}
