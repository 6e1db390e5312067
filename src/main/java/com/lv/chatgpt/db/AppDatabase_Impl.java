/*
 * Room database implementation for AppDatabase, covering fifteen entity tables at schema version
 * 10. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens
 * the schema, and passes it to the configured SQLiteOpenHelper factory. createInvalidationTracker
 * names the same fifteen tables so queries on them can be observed. clearAllTables wipes them in
 * one transaction. The DAO accessors build their implementations lazily under this object's lock
 * and cache them in volatile fields. getAutoMigrations and getRequiredTypeConverters supply the
 * migration list and each DAO's converter list to the base class.
 */
package com.lv.chatgpt.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.data.ChatContentDao;
import app.chat.data.ChatContentDaoImpl;
import app.chat.data.ChatDetailsDao;
import app.chat.data.ChatDetailsDaoBase;
import app.chat.data.ChatDetailsDaoImpl;
import app.chat.data.ChatSceneDaoImpl;
import app.keyboard.dao.KeyboardDao;
import app.keyboard.dao.KeyboardDaoImpl;
import app.database.migrations.Migration1To2;
import app.database.migrations.Migration2To3;
import app.database.migrations.Migration3To4;
import app.database.migrations.Migration4To5;
import app.database.migrations.Migration5To6;
import app.database.migrations.Migration6To7;
import app.database.migrations.Migration7To8;
import app.database.migrations.Migration8To9;
import app.database.migrations.Migration9To10;
import app.chat.data.SearchHistoryDao;
import app.chat.data.SearchHistoryDaoImpl;
import app.travel.TravelWorldDao;
import app.travel.TravelWorldDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends AppDatabase, whose abstract DAO getters are the accessors at the end of this class. Its
 * base RoomDatabase supplies mCallbacks, mDatabase and the transaction helpers used below.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached TravelWorldDaoImpl, null until travelWorldDao() first runs. It is volatile so the
     * unlocked null check in the accessor sees an instance fully published by the thread that
     * built it inside the synchronized block.
     */
    public volatile TravelWorldDao travelWorldDao;

    /**
     * Cached KeyboardDaoImpl from the app.keyboard.dao package, set lazily by keyboardDao() under
     * the same double-checked scheme.
     */
    public volatile KeyboardDao keyboardDao;

    /**
     * Typed as ChatDetailsDao but filled by chatDetailsDao() with a ChatSceneDaoImpl. The
     * converter map below pairs the same interface with ChatSceneDaoImpl's converters, and the two
     * must stay in step.
     */
    public volatile ChatDetailsDao chatDetailsDao;

    /**
     * Cached ChatContentDaoImpl, created on the first chatContentDao() call and reused after that.
     */
    public volatile ChatContentDao chatContentDao;

    /**
     * Holds the ChatDetailsDaoImpl instance, typed by the ChatDetailsDaoBase interface it is
     * returned as.
     */
    public volatile ChatDetailsDaoBase chatDetailsDaoBase;

    /**
     * Cached SearchHistoryDaoImpl, set lazily by searchHistoryDao().
     */
    public volatile SearchHistoryDao searchHistoryDao;

    /**
     * The app.keyboard.dao2 interface has the same simple name as the imported KeyboardDao. For
     * that reason it is written fully qualified here, in extraDao() and in the converter map.
     * Mixing the two up would compile only where the types happen to line up.
     */
    public volatile app.keyboard.dao2.KeyboardDao extraDao;

    /**
     * Builds the open helper for the base class. Room calls this once during initialisation, and
     * every database connection goes through the helper it returns.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument 10 is the schema version the file is opened at. The two strings
        // after the delegate are the identity hash and a legacy hash. RoomOpenHelper compares them
        // with the value stored in room_master_table when opening, and refuses a file whose stored
        // hash matches neither.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // itemType is the only NOT NULL column apart from the key. onValidateSchema
                // expects notNull=true for it, so a table created or migrated without that
                // constraint fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatContentEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `contentType` TEXT, `IdentityType` TEXT, `content` TEXT, `saveTime` INTEGER, `itemType` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatSceneEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `questionSceneType` TEXT, `questionTitleContent` TEXT, `questionReplyContent` TEXT, `saveTime` INTEGER, `aIAvatar` TEXT, `isAlternateTitle` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatSceneDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `questionSceneType` TEXT, `questionTitleContent` TEXT, `questionReplyContent` TEXT, `saveTime` INTEGER, `aIAvatar` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `scene` TEXT, `sceneDetailDescription` TEXT, `saveTime` INTEGER, `KeyboardSceneType` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardDataEntityCode3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `scene` TEXT, `sceneDetailDescription` TEXT, `keyboardSceneType` TEXT, `saveTime` INTEGER, `sceneTypeTitle` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardTypeDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `keyboardSceneType` TEXT, `sceneTypeTitle` TEXT, `saveTime` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardCopyHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `saveTime` INTEGER, `copyContent` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `searchContent` TEXT, `saveTime` INTEGER)");
                // ChatDetailsEntity has fourteen columns. jumpSceneId is TEXT while roleId and
                // sceneId are INTEGER, and validation checks those types column by column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `sendContent` TEXT, `sendIcon` TEXT, `replyContent` TEXT, `replyIcon` TEXT, `chatExample` TEXT, `saveTime` INTEGER, `video` TEXT, `hint` TEXT, `jumpSceneId` TEXT, `itemType` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `CustomChatSceneEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `sendIcon` TEXT, `sendContent` TEXT, `replyIcon` TEXT, `replyContent` TEXT, `saveTime` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatDetailsClearConfigEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `roleId` INTEGER, `sceneId` INTEGER, `saveTime` INTEGER, `clearSession` TEXT)");
                // questionSceneType is INTEGER here but TEXT in ChatSceneEntity and
                // ChatSceneDetailsEntity. Each table is validated against its own statement, so
                // the shared name does not imply a shared type.
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardChatEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `questionSceneType` INTEGER, `language` TEXT, `saveTime` INTEGER, `askQuestion` TEXT, `reply` TEXT, `sceneName` TEXT, `sceneId` INTEGER, `scenesLogo` TEXT)");
                // saveTime and queryId are NOT NULL in both travel tables. In this table
                // faceswapTemplateId is nullable, while TravelWorldEntity declares it NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TravelWorldHistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `faceswapTemplateId` INTEGER, `language` TEXT, `style` TEXT, `saveTime` INTEGER NOT NULL, `queryId` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TravelWorldEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `language` TEXT, `faceswapTemplateId` INTEGER NOT NULL, `style` TEXT, `templateName` TEXT, `imgUrl` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, `queryId` INTEGER NOT NULL)");
                // This is the only table whose primary key is also declared NOT NULL. Its
                // validation entry for id accordingly passes notNull=true where every other table
                // passes false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyboardPithyWordEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `roleId` INTEGER NOT NULL, `roleName` TEXT, `sceneId` INTEGER NOT NULL, `sceneName` TEXT, `promptWord` TEXT, `icon` TEXT, `saveTime` INTEGER NOT NULL, `customScene` INTEGER NOT NULL, `itemType` INTEGER NOT NULL)");
                // The bookkeeping table is created here but is not among the entity tables
                // dropped, cleared or tracked below. The stored identity hash therefore survives
                // dropAllTables and clearAllTables.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single hash row under its fixed id. Rerunning
                // createAllTables after a destructive drop overwrites the row instead of failing
                // on the duplicate key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '969e8c03e5126b3271d562829f060a37')");
            }

            // RoomOpenHelper calls this when no migration path reaches version 10 and destructive
            // fallback is enabled in the configuration. createAllTables follows it to rebuild an
            // empty schema.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The fifteen DROP statements mirror the CREATE list. A new entity needs a line in
                // createAllTables, here, in onValidateSchema, in createInvalidationTracker and in
                // clearAllTables, or one of those paths leaves it behind.
                db.execSQL("DROP TABLE IF EXISTS `ChatContentEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ChatSceneEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ChatSceneDetailsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `KeyboardDataEntity`");
                db.execSQL("DROP TABLE IF EXISTS `KeyboardDataEntityCode3`");
                db.execSQL("DROP TABLE IF EXISTS `KeyboardTypeDataEntity`");
                db.execSQL("DROP TABLE IF EXISTS `KeyboardCopyHistoryEntity`");
                db.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ChatDetailsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `CustomChatSceneEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ChatDetailsClearConfigEntity`");
                db.execSQL("DROP TABLE IF EXISTS `KeyboardChatEntity`");
                db.execSQL("DROP TABLE IF EXISTS `TravelWorldHistoryEntity`");
                db.execSQL("DROP TABLE IF EXISTS `TravelWorldEntity`");
                db.execSQL("DROP TABLE IF EXISTS `KeyboardPithyWordEntity`");
                // mCallbacks is null when the builder registered no callbacks. The indexed loop
                // then notifies each registered callback, in order, that data was destroyed.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Invoked after the tables have been created for a new file. It only forwards to the
            // registered callbacks, in registration order.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open of the file, after RoomOpenHelper has checked the identity hash.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before anything else. The tracker setup on the next line
                // and any callback that queries through this database use it.
                mDatabase = db;
                // Lets the invalidation tracker prepare its state on this connection before
                // callbacks run. Otherwise writes made by an onOpen callback could go unnoticed by
                // observers.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Called just before migrations run on an existing file.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS content-sync triggers so that migrations altering tables are
                // not blocked or fired by stale triggers.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing to rebuild after migration: no FTS tables or views are declared in this
            // schema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // After a migration or first creation, this compares each table's actual shape with
            // what the entities expect. It checks the tables one at a time and returns at the
            // first mismatch, so only the earliest failing table is reported. RoomOpenHelper
            // raises an error carrying this message when the result is not valid.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The initial capacity equals the column count, seven for this table. The same
                // holds for every map below, for example fourteen for ChatDetailsEntity.
                final HashMap<String, TableInfo.Column> _columnsChatContentEntity = new HashMap<String, TableInfo.Column>(7);
                // Arguments are name, declared type, notNull, position in the primary key (1 for
                // the key, 0 otherwise), default value, and where the expectation came from. id is
                // nullable here because the CREATE statement does not say NOT NULL, even though it
                // is the key.
                _columnsChatContentEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatContentEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatContentEntity.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatContentEntity.put("IdentityType", new TableInfo.Column("IdentityType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatContentEntity.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatContentEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Worked case: suppose a migration added itemType as plain INTEGER without NOT
                // NULL. TableInfo.read then reports notNull=false, equals fails, and opening stops
                // with this table's Expected/Found message.
                _columnsChatContentEntity.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are declared for any table. Both sets stay empty, and
                // an index added to the file outside the entities would make equals fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatContentEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatContentEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatContentEntity = new TableInfo("ChatContentEntity", _columnsChatContentEntity, _foreignKeysChatContentEntity, _indicesChatContentEntity);
                // Reads the live definition of the table from the open file. The comparison on the
                // next line is against what the file really contains, not against the CREATE text
                // above.
                final TableInfo _existingChatContentEntity = TableInfo.read(db, "ChatContentEntity");
                if (!_infoChatContentEntity.equals(_existingChatContentEntity)) {
                    // The message names the table and its entity class and prints both
                    // definitions. A maintainer can diff Expected against Found to see which
                    // column or constraint a migration got wrong.
                    return new RoomOpenHelper.ValidationResult(false, "ChatContentEntity(com.lv.chatgpt.db.entity.chat.ChatContentEntity).\n"
                            + " Expected:\n" + _infoChatContentEntity + "\n"
                            + " Found:\n" + _existingChatContentEntity);
                }
                // ChatSceneEntity has eight columns. isAlternateTitle is the one it has beyond
                // ChatSceneDetailsEntity, whose seven columns follow next.
                final HashMap<String, TableInfo.Column> _columnsChatSceneEntity = new HashMap<String, TableInfo.Column>(8);
                _columnsChatSceneEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("questionSceneType", new TableInfo.Column("questionSceneType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("questionTitleContent", new TableInfo.Column("questionTitleContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("questionReplyContent", new TableInfo.Column("questionReplyContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("aIAvatar", new TableInfo.Column("aIAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneEntity.put("isAlternateTitle", new TableInfo.Column("isAlternateTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatSceneEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatSceneEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatSceneEntity = new TableInfo("ChatSceneEntity", _columnsChatSceneEntity, _foreignKeysChatSceneEntity, _indicesChatSceneEntity);
                final TableInfo _existingChatSceneEntity = TableInfo.read(db, "ChatSceneEntity");
                if (!_infoChatSceneEntity.equals(_existingChatSceneEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatSceneEntity(com.lv.chatgpt.db.entity.chat.ChatSceneEntity).\n"
                            + " Expected:\n" + _infoChatSceneEntity + "\n"
                            + " Found:\n" + _existingChatSceneEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsChatSceneDetailsEntity = new HashMap<String, TableInfo.Column>(7);
                _columnsChatSceneDetailsEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneDetailsEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneDetailsEntity.put("questionSceneType", new TableInfo.Column("questionSceneType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneDetailsEntity.put("questionTitleContent", new TableInfo.Column("questionTitleContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneDetailsEntity.put("questionReplyContent", new TableInfo.Column("questionReplyContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneDetailsEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatSceneDetailsEntity.put("aIAvatar", new TableInfo.Column("aIAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatSceneDetailsEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatSceneDetailsEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatSceneDetailsEntity = new TableInfo("ChatSceneDetailsEntity", _columnsChatSceneDetailsEntity, _foreignKeysChatSceneDetailsEntity, _indicesChatSceneDetailsEntity);
                final TableInfo _existingChatSceneDetailsEntity = TableInfo.read(db, "ChatSceneDetailsEntity");
                if (!_infoChatSceneDetailsEntity.equals(_existingChatSceneDetailsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatSceneDetailsEntity(com.lv.chatgpt.db.entity.chat.ChatSceneDetailsEntity).\n"
                            + " Expected:\n" + _infoChatSceneDetailsEntity + "\n"
                            + " Found:\n" + _existingChatSceneDetailsEntity);
                }
                // This table spells its column KeyboardSceneType with a capital K, while
                // KeyboardDataEntityCode3 and KeyboardTypeDataEntity use keyboardSceneType. Each
                // expectation copies the spelling of its own CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsKeyboardDataEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsKeyboardDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntity.put("scene", new TableInfo.Column("scene", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntity.put("sceneDetailDescription", new TableInfo.Column("sceneDetailDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntity.put("KeyboardSceneType", new TableInfo.Column("KeyboardSceneType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeyboardDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKeyboardDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKeyboardDataEntity = new TableInfo("KeyboardDataEntity", _columnsKeyboardDataEntity, _foreignKeysKeyboardDataEntity, _indicesKeyboardDataEntity);
                final TableInfo _existingKeyboardDataEntity = TableInfo.read(db, "KeyboardDataEntity");
                if (!_infoKeyboardDataEntity.equals(_existingKeyboardDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "KeyboardDataEntity(com.lv.chatgpt.db.entity.old.KeyboardDataEntity).\n"
                            + " Expected:\n" + _infoKeyboardDataEntity + "\n"
                            + " Found:\n" + _existingKeyboardDataEntity);
                }
                // KeyboardDataEntityCode3 repeats the KeyboardDataEntity columns and adds
                // sceneTypeTitle, seven columns in all.
                final HashMap<String, TableInfo.Column> _columnsKeyboardDataEntityCode3 = new HashMap<String, TableInfo.Column>(7);
                _columnsKeyboardDataEntityCode3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntityCode3.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntityCode3.put("scene", new TableInfo.Column("scene", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntityCode3.put("sceneDetailDescription", new TableInfo.Column("sceneDetailDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntityCode3.put("keyboardSceneType", new TableInfo.Column("keyboardSceneType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntityCode3.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardDataEntityCode3.put("sceneTypeTitle", new TableInfo.Column("sceneTypeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeyboardDataEntityCode3 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKeyboardDataEntityCode3 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKeyboardDataEntityCode3 = new TableInfo("KeyboardDataEntityCode3", _columnsKeyboardDataEntityCode3, _foreignKeysKeyboardDataEntityCode3, _indicesKeyboardDataEntityCode3);
                final TableInfo _existingKeyboardDataEntityCode3 = TableInfo.read(db, "KeyboardDataEntityCode3");
                if (!_infoKeyboardDataEntityCode3.equals(_existingKeyboardDataEntityCode3)) {
                    return new RoomOpenHelper.ValidationResult(false, "KeyboardDataEntityCode3(com.lv.chatgpt.db.entity.keyboard.KeyboardDataEntityCode3).\n"
                            + " Expected:\n" + _infoKeyboardDataEntityCode3 + "\n"
                            + " Found:\n" + _existingKeyboardDataEntityCode3);
                }
                final HashMap<String, TableInfo.Column> _columnsKeyboardTypeDataEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsKeyboardTypeDataEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardTypeDataEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardTypeDataEntity.put("keyboardSceneType", new TableInfo.Column("keyboardSceneType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardTypeDataEntity.put("sceneTypeTitle", new TableInfo.Column("sceneTypeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardTypeDataEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeyboardTypeDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKeyboardTypeDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKeyboardTypeDataEntity = new TableInfo("KeyboardTypeDataEntity", _columnsKeyboardTypeDataEntity, _foreignKeysKeyboardTypeDataEntity, _indicesKeyboardTypeDataEntity);
                final TableInfo _existingKeyboardTypeDataEntity = TableInfo.read(db, "KeyboardTypeDataEntity");
                if (!_infoKeyboardTypeDataEntity.equals(_existingKeyboardTypeDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "KeyboardTypeDataEntity(com.lv.chatgpt.db.entity.keyboard.KeyboardTypeDataEntity).\n"
                            + " Expected:\n" + _infoKeyboardTypeDataEntity + "\n"
                            + " Found:\n" + _existingKeyboardTypeDataEntity);
                }
                // Four columns, all nullable apart from the key. copyContent and saveTime carry no
                // NOT NULL, so rows with missing values still pass validation.
                final HashMap<String, TableInfo.Column> _columnsKeyboardCopyHistoryEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsKeyboardCopyHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardCopyHistoryEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardCopyHistoryEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardCopyHistoryEntity.put("copyContent", new TableInfo.Column("copyContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeyboardCopyHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKeyboardCopyHistoryEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKeyboardCopyHistoryEntity = new TableInfo("KeyboardCopyHistoryEntity", _columnsKeyboardCopyHistoryEntity, _foreignKeysKeyboardCopyHistoryEntity, _indicesKeyboardCopyHistoryEntity);
                final TableInfo _existingKeyboardCopyHistoryEntity = TableInfo.read(db, "KeyboardCopyHistoryEntity");
                if (!_infoKeyboardCopyHistoryEntity.equals(_existingKeyboardCopyHistoryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "KeyboardCopyHistoryEntity(com.lv.chatgpt.db.entity.keyboard.KeyboardCopyHistoryEntity).\n"
                            + " Expected:\n" + _infoKeyboardCopyHistoryEntity + "\n"
                            + " Found:\n" + _existingKeyboardCopyHistoryEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsSearchHistoryEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsSearchHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistoryEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistoryEntity.put("searchContent", new TableInfo.Column("searchContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistoryEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchHistoryEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchHistoryEntity = new TableInfo("SearchHistoryEntity", _columnsSearchHistoryEntity, _foreignKeysSearchHistoryEntity, _indicesSearchHistoryEntity);
                final TableInfo _existingSearchHistoryEntity = TableInfo.read(db, "SearchHistoryEntity");
                if (!_infoSearchHistoryEntity.equals(_existingSearchHistoryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchHistoryEntity(com.lv.chatgpt.db.entity.search.SearchHistoryEntity).\n"
                            + " Expected:\n" + _infoSearchHistoryEntity + "\n"
                            + " Found:\n" + _existingSearchHistoryEntity);
                }
                // Fourteen columns are expected, with itemType the only NOT NULL one, matching the
                // CREATE statement for ChatDetailsEntity.
                final HashMap<String, TableInfo.Column> _columnsChatDetailsEntity = new HashMap<String, TableInfo.Column>(14);
                _columnsChatDetailsEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("roleId", new TableInfo.Column("roleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("sendContent", new TableInfo.Column("sendContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("sendIcon", new TableInfo.Column("sendIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("replyContent", new TableInfo.Column("replyContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("replyIcon", new TableInfo.Column("replyIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("chatExample", new TableInfo.Column("chatExample", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("hint", new TableInfo.Column("hint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("jumpSceneId", new TableInfo.Column("jumpSceneId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsEntity.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatDetailsEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatDetailsEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatDetailsEntity = new TableInfo("ChatDetailsEntity", _columnsChatDetailsEntity, _foreignKeysChatDetailsEntity, _indicesChatDetailsEntity);
                final TableInfo _existingChatDetailsEntity = TableInfo.read(db, "ChatDetailsEntity");
                if (!_infoChatDetailsEntity.equals(_existingChatDetailsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatDetailsEntity(com.lv.chatgpt.db.entity.new_chat.ChatDetailsEntity).\n"
                            + " Expected:\n" + _infoChatDetailsEntity + "\n"
                            + " Found:\n" + _existingChatDetailsEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsCustomChatSceneEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsCustomChatSceneEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("roleId", new TableInfo.Column("roleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("sendIcon", new TableInfo.Column("sendIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("sendContent", new TableInfo.Column("sendContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("replyIcon", new TableInfo.Column("replyIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("replyContent", new TableInfo.Column("replyContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomChatSceneEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCustomChatSceneEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCustomChatSceneEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCustomChatSceneEntity = new TableInfo("CustomChatSceneEntity", _columnsCustomChatSceneEntity, _foreignKeysCustomChatSceneEntity, _indicesCustomChatSceneEntity);
                final TableInfo _existingCustomChatSceneEntity = TableInfo.read(db, "CustomChatSceneEntity");
                if (!_infoCustomChatSceneEntity.equals(_existingCustomChatSceneEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "CustomChatSceneEntity(com.lv.chatgpt.db.entity.new_chat.CustomChatSceneEntity).\n"
                            + " Expected:\n" + _infoCustomChatSceneEntity + "\n"
                            + " Found:\n" + _existingCustomChatSceneEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsChatDetailsClearConfigEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsChatDetailsClearConfigEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsClearConfigEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsClearConfigEntity.put("roleId", new TableInfo.Column("roleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsClearConfigEntity.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsClearConfigEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatDetailsClearConfigEntity.put("clearSession", new TableInfo.Column("clearSession", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatDetailsClearConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatDetailsClearConfigEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatDetailsClearConfigEntity = new TableInfo("ChatDetailsClearConfigEntity", _columnsChatDetailsClearConfigEntity, _foreignKeysChatDetailsClearConfigEntity, _indicesChatDetailsClearConfigEntity);
                final TableInfo _existingChatDetailsClearConfigEntity = TableInfo.read(db, "ChatDetailsClearConfigEntity");
                if (!_infoChatDetailsClearConfigEntity.equals(_existingChatDetailsClearConfigEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatDetailsClearConfigEntity(com.lv.chatgpt.db.entity.new_chat.ChatDetailsClearConfigEntity).\n"
                            + " Expected:\n" + _infoChatDetailsClearConfigEntity + "\n"
                            + " Found:\n" + _existingChatDetailsClearConfigEntity);
                }
                // questionSceneType is expected as INTEGER for this table. Changing the entity
                // field to a string type would change the expected affinity and fail every
                // existing file until a migration rewrites the column.
                final HashMap<String, TableInfo.Column> _columnsKeyboardChatEntity = new HashMap<String, TableInfo.Column>(9);
                _columnsKeyboardChatEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("questionSceneType", new TableInfo.Column("questionSceneType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("askQuestion", new TableInfo.Column("askQuestion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("reply", new TableInfo.Column("reply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardChatEntity.put("scenesLogo", new TableInfo.Column("scenesLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeyboardChatEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKeyboardChatEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKeyboardChatEntity = new TableInfo("KeyboardChatEntity", _columnsKeyboardChatEntity, _foreignKeysKeyboardChatEntity, _indicesKeyboardChatEntity);
                final TableInfo _existingKeyboardChatEntity = TableInfo.read(db, "KeyboardChatEntity");
                if (!_infoKeyboardChatEntity.equals(_existingKeyboardChatEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "KeyboardChatEntity(com.lv.chatgpt.db.entity.keyboard.KeyboardChatEntity).\n"
                            + " Expected:\n" + _infoKeyboardChatEntity + "\n"
                            + " Found:\n" + _existingKeyboardChatEntity);
                }
                // Six columns. saveTime and queryId are expected NOT NULL, matching the CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsTravelWorldHistoryEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsTravelWorldHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldHistoryEntity.put("faceswapTemplateId", new TableInfo.Column("faceswapTemplateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldHistoryEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldHistoryEntity.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldHistoryEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldHistoryEntity.put("queryId", new TableInfo.Column("queryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTravelWorldHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTravelWorldHistoryEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTravelWorldHistoryEntity = new TableInfo("TravelWorldHistoryEntity", _columnsTravelWorldHistoryEntity, _foreignKeysTravelWorldHistoryEntity, _indicesTravelWorldHistoryEntity);
                final TableInfo _existingTravelWorldHistoryEntity = TableInfo.read(db, "TravelWorldHistoryEntity");
                if (!_infoTravelWorldHistoryEntity.equals(_existingTravelWorldHistoryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TravelWorldHistoryEntity(com.lv.chatgpt.db.entity.trave_world.TravelWorldHistoryEntity).\n"
                            + " Expected:\n" + _infoTravelWorldHistoryEntity + "\n"
                            + " Found:\n" + _existingTravelWorldHistoryEntity);
                }
                // Ten columns. faceswapTemplateId, width, height, saveTime and queryId are
                // expected NOT NULL, so a migration must supply values for them in old rows.
                final HashMap<String, TableInfo.Column> _columnsTravelWorldEntity = new HashMap<String, TableInfo.Column>(10);
                _columnsTravelWorldEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("faceswapTemplateId", new TableInfo.Column("faceswapTemplateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("templateName", new TableInfo.Column("templateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTravelWorldEntity.put("queryId", new TableInfo.Column("queryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTravelWorldEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTravelWorldEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTravelWorldEntity = new TableInfo("TravelWorldEntity", _columnsTravelWorldEntity, _foreignKeysTravelWorldEntity, _indicesTravelWorldEntity);
                final TableInfo _existingTravelWorldEntity = TableInfo.read(db, "TravelWorldEntity");
                if (!_infoTravelWorldEntity.equals(_existingTravelWorldEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TravelWorldEntity(com.lv.chatgpt.db.entity.trave_world.TravelWorldEntity).\n"
                            + " Expected:\n" + _infoTravelWorldEntity + "\n"
                            + " Found:\n" + _existingTravelWorldEntity);
                }
                // Eleven columns, six of them NOT NULL counting the key. It is the last table
                // checked, so reaching the end of this block means all fifteen matched.
                final HashMap<String, TableInfo.Column> _columnsKeyboardPithyWordEntity = new HashMap<String, TableInfo.Column>(11);
                // notNull=true with key position 1 reflects the "PRIMARY KEY AUTOINCREMENT NOT
                // NULL" declaration for this table alone.
                _columnsKeyboardPithyWordEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("roleId", new TableInfo.Column("roleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("roleName", new TableInfo.Column("roleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("sceneId", new TableInfo.Column("sceneId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("promptWord", new TableInfo.Column("promptWord", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("customScene", new TableInfo.Column("customScene", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsKeyboardPithyWordEntity.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeyboardPithyWordEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKeyboardPithyWordEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKeyboardPithyWordEntity = new TableInfo("KeyboardPithyWordEntity", _columnsKeyboardPithyWordEntity, _foreignKeysKeyboardPithyWordEntity, _indicesKeyboardPithyWordEntity);
                final TableInfo _existingKeyboardPithyWordEntity = TableInfo.read(db, "KeyboardPithyWordEntity");
                if (!_infoKeyboardPithyWordEntity.equals(_existingKeyboardPithyWordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "KeyboardPithyWordEntity(com.lv.chatgpt.db.entity.keyboard.KeyboardPithyWordEntity).\n"
                            + " Expected:\n" + _infoKeyboardPithyWordEntity + "\n"
                            + " Found:\n" + _existingKeyboardPithyWordEntity);
                }
                // A null message is acceptable here because the result is valid and no error is
                // produced.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "969e8c03e5126b3271d562829f060a37", "54c3d205a91be4a609fa39597a4fcee0");
        // The file name, context and callback come from the Room configuration. If
        // configuration.name is null, the platform helper opens an in-memory database instead of a
        // file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory chosen on the builder creates the actual helper. Room's callback above is
        // what receives its create, upgrade and open events.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Tells the invalidation tracker which tables exist so observers of them can be notified after
     * writes.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no FTS shadow tables and no views whose underlying tables
        // need mapping.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The table names must match those created above. Observing a table that is not listed
        // here is rejected by the tracker, and a table left out would never notify its observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatContentEntity","ChatSceneEntity","ChatSceneDetailsEntity","KeyboardDataEntity","KeyboardDataEntityCode3","KeyboardTypeDataEntity","KeyboardCopyHistoryEntity","SearchHistoryEntity","ChatDetailsEntity","CustomChatSceneEntity","ChatDetailsClearConfigEntity","KeyboardChatEntity","TravelWorldHistoryEntity","TravelWorldEntity","KeyboardPithyWordEntity");
    }

    /**
     * Deletes every row of the fifteen entity tables but keeps the tables and the identity hash
     * row.
     */
    @Override
    public void clearAllTables() {
        // Fails fast when called on the main thread, before any transaction is opened.
        super.assertNotMainThread();
        // Fetching the writable database here is what opens the file, with any create or migration
        // step, if it is not already open.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Uses RoomDatabase's transaction methods rather than _db's own. Room's begin path
            // brings the tracker's triggers in sync, and its end path refreshes observers once the
            // outermost transaction closes.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ChatContentEntity`");
            _db.execSQL("DELETE FROM `ChatSceneEntity`");
            _db.execSQL("DELETE FROM `ChatSceneDetailsEntity`");
            _db.execSQL("DELETE FROM `KeyboardDataEntity`");
            _db.execSQL("DELETE FROM `KeyboardDataEntityCode3`");
            _db.execSQL("DELETE FROM `KeyboardTypeDataEntity`");
            _db.execSQL("DELETE FROM `KeyboardCopyHistoryEntity`");
            _db.execSQL("DELETE FROM `SearchHistoryEntity`");
            _db.execSQL("DELETE FROM `ChatDetailsEntity`");
            _db.execSQL("DELETE FROM `CustomChatSceneEntity`");
            _db.execSQL("DELETE FROM `ChatDetailsClearConfigEntity`");
            _db.execSQL("DELETE FROM `KeyboardChatEntity`");
            _db.execSQL("DELETE FROM `TravelWorldHistoryEntity`");
            _db.execSQL("DELETE FROM `TravelWorldEntity`");
            _db.execSQL("DELETE FROM `KeyboardPithyWordEntity`");
            // Marks the deletes for commit. If any DELETE throws, this is skipped and
            // endTransaction in the finally block rolls all of them back.
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs on both success and failure, so the transaction is closed
            // before the maintenance steps that follow.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file. The cursor
            // from query is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If the caller wrapped clearAllTables in
            // an outer transaction, the file is left unvacuumed instead of failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation declares. Room uses this
     * to check that converters required by a DAO were supplied on the builder.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keys use the interface types returned by the accessors and values come from the matching
        // implementations. ChatDetailsDaoBase pairs with ChatDetailsDaoImpl, the class
        // chatDetailsDaoBase() builds.
        _typeConvertersMap.put(ChatDetailsDaoBase.class, ChatDetailsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ChatContentDao.class, ChatContentDaoImpl.getRequiredConverters());
        // ChatDetailsDao pairs with ChatSceneDaoImpl, as in chatDetailsDao(). Swapping in another
        // implementation there means changing this entry too.
        _typeConvertersMap.put(ChatDetailsDao.class, ChatSceneDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TravelWorldDao.class, TravelWorldDaoImpl.getRequiredConverters());
        // The dao2 interface and implementation are written fully qualified, which keeps this
        // entry apart from the KeyboardDao key two lines down.
        _typeConvertersMap.put(app.keyboard.dao2.KeyboardDao.class, app.keyboard.dao2.KeyboardDaoImpl.getRequiredConverters());
        // This entry takes its list from emptyClassList rather than getRequiredConverters, unlike
        // the other six.
        _typeConvertersMap.put(KeyboardDao.class, KeyboardDaoImpl.emptyClassList());
        _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * The returned migrations are added to Room's migration set, from which it picks a chain from
     * the stored version up to 10. Worked case: a file at version 7 would run three steps if the
     * last three classes cover 7 to 8, 8 to 9 and 9 to 10 as their names read. The
     * autoMigrationSpecs argument is not used.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // A fresh list is built on each call with nine migration objects. Room needs a connected
        // chain through every version below 10 for a file at that version to upgrade without
        // falling back.
        return Arrays.asList(new Migration1To2(), new Migration2To3(), new Migration3To4(), new Migration4To5(), new Migration5To6(), new Migration6To7(), new Migration7To8(), new Migration8To9(), new Migration9To10());
    }

    /**
     * Returns an empty set, so no spec instances need to be registered on the builder, which
     * matches the unused argument above.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Double-checked lazy creation: the first read skips the lock once the field is set. The
     * second check inside synchronized(this) stops two threads that both saw null from building
     * two instances.
     */
    @Override
    public ChatContentDao chatContentDao() {
        if (chatContentDao != null) {
            return chatContentDao;
        } else {
            // Locking on this object serialises creation across all seven DAO accessors, so
            // building one DAO briefly blocks first-time creation of the others.
            synchronized(this) {
                if(chatContentDao == null) {
                    chatContentDao = new ChatContentDaoImpl(this);
                }
                // Returning from inside the lock hands back whichever instance won. If another
                // thread created it first, the caller gets that instance, not a new one.
                return chatContentDao;
            }
        }
    }

    /**
     * Returns a ChatSceneDaoImpl under the ChatDetailsDao type. It follows the same lazy pattern
     * and caches the result in chatDetailsDao.
     */
    @Override
    public ChatDetailsDao chatDetailsDao() {
        if (chatDetailsDao != null) {
            return chatDetailsDao;
        } else {
            synchronized(this) {
                if(chatDetailsDao == null) {
                    chatDetailsDao = new ChatSceneDaoImpl(this);
                }
                return chatDetailsDao;
            }
        }
    }

    /**
     * Builds ChatDetailsDaoImpl for the ChatDetailsDaoBase interface on first call, then returns
     * the cached field.
     */
    @Override
    public ChatDetailsDaoBase chatDetailsDaoBase() {
        if (chatDetailsDaoBase != null) {
            return chatDetailsDaoBase;
        } else {
            synchronized(this) {
                if(chatDetailsDaoBase == null) {
                    chatDetailsDaoBase = new ChatDetailsDaoImpl(this);
                }
                return chatDetailsDaoBase;
            }
        }
    }

    /**
     * Returns the app.keyboard.dao implementation. The similarly named dao2 DAO comes from
     * extraDao() instead.
     */
    @Override
    public KeyboardDao keyboardDao() {
        if (keyboardDao != null) {
            return keyboardDao;
        } else {
            synchronized(this) {
                if(keyboardDao == null) {
                    keyboardDao = new KeyboardDaoImpl(this);
                }
                return keyboardDao;
            }
        }
    }

    /**
     * Lazily builds and caches SearchHistoryDaoImpl with the same check, lock and recheck
     * sequence.
     */
    @Override
    public SearchHistoryDao searchHistoryDao() {
        if (searchHistoryDao != null) {
            return searchHistoryDao;
        } else {
            synchronized(this) {
                if(searchHistoryDao == null) {
                    searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return searchHistoryDao;
            }
        }
    }

    /**
     * Lazily builds and caches TravelWorldDaoImpl, following the same pattern.
     */
    @Override
    public TravelWorldDao travelWorldDao() {
        if (travelWorldDao != null) {
            return travelWorldDao;
        } else {
            synchronized(this) {
                if(travelWorldDao == null) {
                    travelWorldDao = new TravelWorldDaoImpl(this);
                }
                return travelWorldDao;
            }
        }
    }

    /**
     * Returns the single keyboard scene and copy-history DAO (app.keyboard.dao2.KeyboardDaoImpl),
     * created on first use with double-checked locking.
     */
    @Override
    public app.keyboard.dao2.KeyboardDao extraDao() {
        // The unlocked read relies on extraDao being volatile. Without it, a thread could see a
        // non-null reference to a DaoImpl whose constructor writes were not yet visible.
        if (extraDao != null) {
            return extraDao;
        } else {
            synchronized(this) {
                // Each implementation is constructed with this database, which it uses to reach
                // the open helper and the transaction methods above.
                if(extraDao == null) {
                    extraDao = new app.keyboard.dao2.KeyboardDaoImpl(this);
                }
                return extraDao;
            }
        }
    }
}
