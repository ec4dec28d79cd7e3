/*
 * Implements ChatDatabase on Room's open helper. It creates the version 1 schema of chat_message,
 * media_item and Room's master table, and tracks changes to the two data tables. It builds each
 * DAO once on first use. It clears both tables in one transaction followed by a checkpoint and
 * VACUUM. No migrations or auto-migrations are declared.
 */
package app.torneno.shared.chat;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.chat.dao.ChatDao;
import app.chat.dao.MediaItemDao;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The generated implementation of {@link ChatDatabase}, schema version 1. */
public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * Volatile so that a thread taking the unlocked fast path in the getters sees a fully built
     * DAO.
     */
    private volatile ChatDao _chatDao;
    private volatile MediaItemDao _mediaItemDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The hash written into room_master_table below is the one passed here. Room therefore
        // throws on opening a file whose stored hash differs, instead of reading it with the wrong
        // schema.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_message` (`id` TEXT NOT NULL, `peer_username` TEXT NOT NULL, `direction` TEXT NOT NULL, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, `kind` TEXT NOT NULL, `share_text` TEXT, PRIMARY KEY(`id`))");
                // Index on peer_username for per-peer lookups of messages.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_message_peer_username` ON `chat_message` (`peer_username`)");
                // Keyed by (message_id, idx): there is one row per item of a message, so items of
                // the same message differ by idx.
                db.execSQL("CREATE TABLE IF NOT EXISTS `media_item` (`message_id` TEXT NOT NULL, `idx` INTEGER NOT NULL, `kind` INTEGER NOT NULL, `dur_ms` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `byte_len` INTEGER NOT NULL, `blob_secret` BLOB NOT NULL, `blob_id` TEXT NOT NULL, `state` TEXT NOT NULL, `local_path` TEXT, `played` INTEGER NOT NULL, `upload_failure` TEXT, `upload_since` INTEGER, PRIMARY KEY(`message_id`, `idx`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3a1f0e27b5d4c8e9a6f1b2d3e4c5a60')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `chat_message`");
                db.execSQL("DROP TABLE IF EXISTS `media_item`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Each open keeps this connection and starts change tracking on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "c3a1f0e27b5d4c8e9a6f1b2d3e4c5a60", "5f0c8e2a9b7d41e3c6a8f2d4b1e3c5a7");
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks exactly these two tables; the empty maps declare no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "chat_message", "media_item");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so the tables are emptied together or not at
            // all.
            super.beginTransaction();
            db.execSQL("DELETE FROM `chat_message`");
            db.execSQL("DELETE FROM `media_item`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction: a full WAL checkpoint moves committed pages into the main
            // file before VACUUM shrinks it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> result = new HashMap<>();
        result.put(ChatDao.class, Collections.<Class<?>>emptyList());
        result.put(MediaItemDao.class, Collections.<Class<?>>emptyList());
        return result;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public ChatDao messageDao() {
        // Double-checked: the unlocked read serves later calls, and the second check under the
        // lock stops two racing threads from each building a DAO.
        if (_chatDao != null) {
            return _chatDao;
        }
        synchronized (this) {
            if (_chatDao == null) {
                _chatDao = new ChatDao(this);
            }
            return _chatDao;
        }
    }

    @Override
    public MediaItemDao mediaDao() {
        if (_mediaItemDao != null) {
            return _mediaItemDao;
        }
        synchronized (this) {
            if (_mediaItemDao == null) {
                _mediaItemDao = new MediaItemDao(this);
            }
            return _mediaItemDao;
        }
    }
}
