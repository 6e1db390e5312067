/*
 * Upgrades version 8 to 9 by creating two tables keyed by faceswapTemplateId and queryId. Several
 * columns are NOT NULL with no default, so inserts must provide them; both tables are new, so no
 * existing rows need values. faceswapTemplateId may be null only in the history table.
 */
package app.database.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration8To9 extends Migration {
    public Migration8To9() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // 创建TravelWorldEntity表
        database.execSQL("CREATE TABLE IF NOT EXISTS `TravelWorldEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `faceswapTemplateId` INTEGER NOT NULL, `style` TEXT, `templateName` TEXT, `imgUrl` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, `queryId` INTEGER NOT NULL)");

        // 创建TravelWorldHistoryEntity表
        database.execSQL("CREATE TABLE IF NOT EXISTS `TravelWorldHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `faceswapTemplateId` INTEGER, `language` TEXT, `style` TEXT, `saveTime` INTEGER NOT NULL, `queryId` INTEGER NOT NULL)");
    }
}
