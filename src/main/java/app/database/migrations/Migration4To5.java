/*
 * Upgrades version 4 to 5 by adding the nullable isAlternateTitle text column to ChatSceneEntity;
 * existing rows get NULL there.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration4To5 extends Migration {
    public Migration4To5() {
        super(4, 5);
    }
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `ChatSceneEntity` ADD COLUMN `isAlternateTitle` TEXT DEFAULT NULL");
    }
}
