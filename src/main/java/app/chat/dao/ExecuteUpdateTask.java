/*
 * Clears a whole table through the deleteAllStatement of one of three DAOs, picked by kind: 0
 * treats target as a ChatDao, 1 as a MediaItemDao and any other value as a SessionStateDao. None
 * of these statements take arguments, so each branch goes straight from acquire to a transaction
 * that runs the delete, marks success and returns Unit.INSTANCE. MediaItemDao.deleteAll uses kind
 * 1, whose statement is UpdateStatement kind 10, DELETE FROM media_item.
 */
package app.chat.dao;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import session.SessionStateDao;

import java.util.concurrent.Callable;

public final class ExecuteUpdateTask implements Callable {
    public final int kind;
    /**
     * Typed as Object so one task class can serve three DAO types. The cast in call() throws
     * ClassCastException if the object does not match the kind.
     */
    public final Object target;

    public ExecuteUpdateTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kind and target must agree. For example, new ExecuteUpdateTask(mediaItemDao, 0) fails
        // casting to ChatDao before any SQL runs.
        switch (this.kind) {
            case 0:
                ChatDao chatDao = (ChatDao) this.target;
                RoomDatabase roomDatabase = chatDao.database;
                SharedSQLiteStatement sharedStatement = chatDao.deleteAllStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The outer finally hands the statement back through release(statement) even when
                // the transaction calls throw.
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // No bindString call comes first because the delete-all statements have no
                        // placeholders.
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            case 1:
                MediaItemDao mediaItemDao = (MediaItemDao) this.target;
                RoomDatabase roomDatabase2 = mediaItemDao.database;
                SharedSQLiteStatement sharedStatement2 = mediaItemDao.deleteAllStatement;
                SupportSQLiteStatement statement2 = sharedStatement2.acquire();
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        // executeUpdateDelete() returns the number of rows removed, but the count
                        // is dropped and the caller only sees Unit.
                        statement2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedStatement2.release(statement2);
                }
            default:
                SessionStateDao sessionStateDao = (SessionStateDao) this.target;
                SharedSQLiteStatement sessionStatement = sessionStateDao.deleteAllStatement;
                RoomDatabase sessionDatabase = sessionStateDao.database;
                SupportSQLiteStatement statement3 = sessionStatement.acquire();
                try {
                    sessionDatabase.beginTransaction();
                    try {
                        statement3.executeUpdateDelete();
                        sessionDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        sessionDatabase.endTransaction();
                    }
                } finally {
                    sessionStatement.release(statement3);
                }
        }
    }
}
