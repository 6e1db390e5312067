/*
 * Upgrades version 7 to 8 by creating the keyboard chat table. This table stores questionSceneType
 * as INTEGER, unlike the TEXT column of the same name in the earlier chat tables.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration7To8 extends Migration {
    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // 创建keyboardChat表
        database.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardChatEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `questionSceneType` INTEGER, `language` TEXT, `saveTime` INTEGER, `askQuestion` TEXT, `reply` TEXT, `sceneName` TEXT, `sceneId` INTEGER, `scenesLogo` TEXT)");
    }
}
