/*
 * Implements SessionStateDatabase the same way on Room's open helper, for a single session_state
 * table. It creates the version 1 schema, tracks changes to that table, and builds a
 * SessionStateDao once on demand. Its clear deletes every row and then checkpoints and vacuums.
 */
package app.torneno.shared.crypto;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import session.SessionStateDao;

/** The generated implementation of {@link SessionStateDatabase}, schema version 1. */
public final class SessionStateDatabase_Impl extends SessionStateDatabase {
    /**
     * Volatile for the same lock-free first read in sessionStateDao().
     */
    private volatile SessionStateDao _sessionStateDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The hash stored in room_master_table must equal the one given here; Room refuses to open
        // a file whose hash differs.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // peer_label is the primary key, so a peer has at most one row, and its state is
                // stored as an opaque BLOB.
                db.execSQL("CREATE TABLE IF NOT EXISTS `session_state` (`peer_label` TEXT NOT NULL, `state` BLOB NOT NULL, PRIMARY KEY(`peer_label`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d2e9b41c0a3f5e86b1d4c7a9e2f0b35')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops only the data table; room_master_table is kept.
                db.execSQL("DROP TABLE IF EXISTS `session_state`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Keeps the open connection and starts change tracking on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "7d2e9b41c0a3f5e86b1d4c7a9e2f0b35", "a4c6e8f0b2d4163857a9c1e3f5072b4d");
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Only session_state is tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "session_state");
    }

    @Override
    public void clearAllTables() {
        // Refused on the main thread because the clear blocks on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete commits only once setTransactionSuccessful has run.
            db.execSQL("DELETE FROM `session_state`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint runs even if the delete threw, since it sits in finally after
            // the transaction ends.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // Skipped while an outer transaction is still open, as VACUUM cannot run inside one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> result = new HashMap<>();
        result.put(SessionStateDao.class, Collections.<Class<?>>emptyList());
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
    public SessionStateDao sessionStateDao() {
        // Fast path without the lock; the locked re-check below builds the DAO at most once.
        if (_sessionStateDao != null) {
            return _sessionStateDao;
        }
        synchronized (this) {
            if (_sessionStateDao == null) {
                _sessionStateDao = new SessionStateDao(this);
            }
            return _sessionStateDao;
        }
    }
}
