/*
 * Deletes through one of two single-argument ChatDao statements, picked by kind: 0 runs
 * deleteByPeerStatement and any other value runs deleteByIdStatement, with id bound to placeholder
 * 1 either way. Each branch executes inside a write transaction on the DAO's database and returns
 * Unit.INSTANCE, not the number of rows removed.
 */
package app.chat.dao;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ExecuteStatementTask implements Callable {
    /**
     * Only 0 is matched, so every other value takes the deleteByIdStatement branch.
     */
    public final int kind;
    public final ChatDao owner;
    /**
     * Bound as the statement's sole argument. Whether it is read as a peer name or a message id
     * depends on the kind.
     */
    public final String id;

    public ExecuteStatementTask(ChatDao chatDao, String id, int kind) {
        this.kind = kind;
        this.owner = chatDao;
        this.id = id;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                ChatDao chatDao = this.owner;
                SharedSQLiteStatement sharedStatement = chatDao.deleteByPeerStatement;
                RoomDatabase roomDatabase = chatDao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, this.id);
                // setTransactionSuccessful() is reached only when executeUpdateDelete() ran without
                // throwing, while endTransaction() and the statement hand-back run on every path.
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // Releasing in the outer finally returns the shared statement even if
                    // beginTransaction() or the delete throws, so later acquire() calls can still
                    // reuse it.
                    sharedStatement.release(statement);
                }
            default:
                ChatDao chatDao2 = this.owner;
                SharedSQLiteStatement sharedStatement2 = chatDao2.deleteByIdStatement;
                RoomDatabase roomDatabase2 = chatDao2.database;
                SupportSQLiteStatement statement2 = sharedStatement2.acquire();
                statement2.bindString(1, this.id);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedStatement2.release(statement2);
                }
        }
    }
}
