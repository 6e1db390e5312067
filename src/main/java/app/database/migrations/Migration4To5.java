package app.database.migrations;

import k1.b_2;

import m1.g_2;

public class Migration4To5 extends b_2 {
    public Migration4To5() {
        super(4, 5);
    }
    @Override
    public void a(g_2 database) {
        // Existing rows get NULL here; repeating the ALTER fails.
        database.D("ALTER TABLE `ChatSceneEntity` ADD COLUMN `isAlternateTitle` TEXT DEFAULT NULL");
    }
}
