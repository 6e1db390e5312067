package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration7To8 extends b_2 {
    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void a(g_2 database) {
        // 创建keyboardChat表
        database.D("CREATE TABLE IF NOT EXISTS `KeyboardChatEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `questionSceneType` INTEGER, `language` TEXT, `saveTime` INTEGER, `askQuestion` TEXT, `reply` TEXT, `sceneName` TEXT, `sceneId` INTEGER, `scenesLogo` TEXT)");
    }
}
