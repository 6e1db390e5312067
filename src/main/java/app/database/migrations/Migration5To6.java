package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration5To6 extends b_2 {
    public Migration5To6() {
        super(5, 6);
    }
    @Override
    public void a(g_2 database) {
        // The two strings join into one CREATE statement; the space before the parenthesis is
        // needed.
        database.D("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `searchContent` TEXT, `saveTime` INTEGER)");
    }
}
