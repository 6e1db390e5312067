/*
 * Upgrades version 6 to 7 by creating three chat tables keyed by language, roleId and sceneId; no
 * data is copied from earlier tables. ChatDetailsEntity declares itemType NOT NULL without a
 * default, so every insert into it must supply that column. This does not affect the upgrade
 * itself, because the table is created empty.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration6To7 extends Migration {
    public Migration6To7() {
        super(6, 7);
    }
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // 创建customChatScene表
        database.execSQL("CREATE TABLE IF NOT EXISTS `CustomChatSceneEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `sendIcon` TEXT, `sendContent` TEXT, `replyIcon` TEXT, `replyContent` TEXT, `saveTime` INTEGER)");

        // 创建ChatDetailsClearConfigEntity
        database.execSQL("CREATE TABLE IF NOT EXISTS `ChatDetailsClearConfigEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `saveTime` INTEGER, `clearSession` TEXT)");

        // 创建ChatDetailsEntity
        database.execSQL("CREATE TABLE IF NOT EXISTS `ChatDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `sendContent` TEXT, `sendIcon` TEXT, `replyContent` TEXT, `replyIcon` TEXT, `chatExample` TEXT, `saveTime` INTEGER, `video` TEXT, `hint` TEXT, `jumpSceneId` TEXT, `itemType` INTEGER NOT NULL)");
    }
}
