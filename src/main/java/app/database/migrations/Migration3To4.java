package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration3To4 extends b_2 {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void a(g_2 database) {
        // 键盘复制的记录
        database.D("CREATE TABLE IF NOT EXISTS `KeyboardCopyHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `saveTime` INTEGER, `copyContent` TEXT)");
    }
}
