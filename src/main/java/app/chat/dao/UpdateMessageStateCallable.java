/*
 * Runs one single-parameter write on MediaItemDao, with branch choosing which shared statement
 * receives value. Branch 0 uses setFailedStatement, branch 1 uses deleteByMessageStatement, and
 * every other number uses deleteByPeerStatement. Each path binds value at position 1, executes
 * inside its own transaction, gives the statement back to its pool in a finally block and yields
 * Unit.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdateMessageStateCallable implements Callable {
    public final int branch;
    public final MediaItemDao dao;
    /**
     * The same string is bound in every branch, so what it means depends on the statement that
     * branch chooses.
     */
    public final String value;

    public UpdateMessageStateCallable(MediaItemDao dao, String value, int branch) {
        this.branch = branch;
        this.dao = dao;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (branch) {
            case 0: {
                SharedSQLiteStatement pool = dao.setFailedStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = pool.acquire();
                statement.bindString(1, value);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Marking success before endTransaction is what makes endTransaction
                        // commit. If executeUpdateDelete throws, this line is skipped and the
                        // write is rolled back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The release sits in the outer finally so the statement goes back to its pool
                    // even when beginTransaction or the update throws.
                    pool.release(statement);
                }
                // The number of rows changed is dropped, so a value that matches nothing still
                // returns Unit.
                return Unit.INSTANCE;
            }
            case 1: {
                SharedSQLiteStatement pool = dao.deleteByMessageStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = pool.acquire();
                statement.bindString(1, value);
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
            default: {
                SharedSQLiteStatement pool = dao.deleteByPeerStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = pool.acquire();
                statement.bindString(1, value);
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
