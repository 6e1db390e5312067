package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration6To7 extends b_2 {
    public Migration6To7() {
        super(6, 7);
    }
    @Override
    public void a(g_2 database) {
        // 创建customChatScene表
        database.D("CREATE TABLE IF NOT EXISTS `CustomChatSceneEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `sendIcon` TEXT, `sendContent` TEXT, `replyIcon` TEXT, `replyContent` TEXT, `saveTime` INTEGER)");

        // 创建ChatDetailsClearConfigEntity
        database.D("CREATE TABLE IF NOT EXISTS `ChatDetailsClearConfigEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `saveTime` INTEGER, `clearSession` TEXT)");

        // 创建ChatDetailsEntity
        database.D("CREATE TABLE IF NOT EXISTS `ChatDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `sendContent` TEXT, `sendIcon` TEXT, `replyContent` TEXT, `replyIcon` TEXT, `chatExample` TEXT, `saveTime` INTEGER, `video` TEXT, `hint` TEXT, `jumpSceneId` TEXT, `itemType` INTEGER NOT NULL)");
    }
}
