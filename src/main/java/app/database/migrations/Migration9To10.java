package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration9To10 extends b_2 {
    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public void a(g_2 database) {
        // 创建KeyboardPithyWordEntity表
        database.D("CREATE TABLE IF NOT EXISTS `KeyboardPithyWordEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `roleId` INTEGER NOT NULL, `roleName` TEXT, `sceneId` INTEGER NOT NULL, `sceneName` TEXT, `promptWord` TEXT, `icon` TEXT, `saveTime` INTEGER NOT NULL, `customScene` INTEGER NOT NULL, `itemType` INTEGER NOT NULL)");
    }
}
