package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration1To2 extends b_2 {
    public Migration1To2() {
        super(1, 2);
    }
    @Override
    public void a(g_2 database) {
        // IF NOT EXISTS lets this run again when a table already exists. Both chat tables get
        // identical column sets.
        database.D("CREATE TABLE IF NOT EXISTS `ChatSceneDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `questionSceneType` TEXT, `questionTitleContent` TEXT, `questionReplyContent` TEXT, `saveTime` INTEGER, `aIAvatar` TEXT)");
        database.D("CREATE TABLE IF NOT EXISTS `ChatSceneEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `questionSceneType` TEXT, `questionTitleContent` TEXT, `questionReplyContent` TEXT, `saveTime` INTEGER, `aIAvatar` TEXT)");
        database.D("CREATE TABLE IF NOT EXISTS `KeyboardDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `scene` TEXT, `sceneDetailDescription` TEXT, `saveTime` INTEGER)");
    }
}
