package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration8To9 extends b_2 {
    public Migration8To9() {
        super(8, 9);
    }

    @Override
    public void a(g_2 database) {
        // 创建TravelWorldEntity表
        database.D("CREATE TABLE IF NOT EXISTS `TravelWorldEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `faceswapTemplateId` INTEGER NOT NULL, `style` TEXT, `templateName` TEXT, `imgUrl` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, `queryId` INTEGER NOT NULL)");

        // 创建TravelWorldHistoryEntity表
        database.D("CREATE TABLE IF NOT EXISTS `TravelWorldHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `faceswapTemplateId` INTEGER, `language` TEXT, `style` TEXT, `saveTime` INTEGER NOT NULL, `queryId` INTEGER NOT NULL)");
    }
}
