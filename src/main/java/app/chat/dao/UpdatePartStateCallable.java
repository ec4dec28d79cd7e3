/*
 * Runs one write against a single message part, identified by messageId and index, with branch
 * choosing the DAO's shared statement. Branch 0 uses setStateStatement, branch 1 uses
 * setStateAndPathStatement, and any other number uses markUploadFailedStatement. Each path binds
 * its parameters, executes inside a transaction that commits only if the update completes, returns
 * the statement to its pool in a finally block and yields Unit.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdatePartStateCallable implements Callable {
    public final int branch;
    public final MediaItemDao dao;
    /**
     * Bound as a string at position 1 in case 0 and the default, and at position 2 in case 1.
     */
    public final String value;
    public final String messageId;
    /**
     * Widened to long when bound. It is always the last parameter: position 3, or position 4 in
     * case 1.
     */
    public final int index;

    public UpdatePartStateCallable(MediaItemDao dao, String value, String messageId, int index, int branch) {
        this.branch = branch;
        this.dao = dao;
        this.value = value;
        this.messageId = messageId;
        this.index = index;
    }

    @Override
    public final Object call() {
        switch (branch) {
            case 0: {
                SharedSQLiteStatement pool = dao.setStateStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = pool.acquire();
                statement.bindString(1, value);
                statement.bindString(2, messageId);
                statement.bindLong(3, index);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        // Commits only if setTransactionSuccessful ran first. Otherwise the update
                        // is rolled back and the exception propagates.
                        database.endTransaction();
                    }
                } finally {
                    pool.release(statement);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                SharedSQLiteStatement pool = dao.setStateAndPathStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = pool.acquire();
                // Case 1 binds the fixed value "ready" first, which moves value, messageId and
                // index one position later than in the other cases.
                statement.bindString(1, "ready");
                // For value "a", messageId "m1" and index 2, case 1 binds 1="ready", 2="a",
                // 3="m1", 4=2, while case 0 with the same inputs binds 1="a", 2="m1", 3=2.
                statement.bindString(2, value);
                statement.bindString(3, messageId);
                statement.bindLong(4, index);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Runs even if the transaction throws, so setStateAndPathStatement can be
                    // acquired again.
                    pool.release(statement);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any branch besides 0 and 1 ends up here and binds in the same order as case 0.
                SharedSQLiteStatement pool = dao.markUploadFailedStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = pool.acquire();
                statement.bindString(1, value);
                statement.bindString(2, messageId);
                statement.bindLong(3, index);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    pool.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
