/*
 * Runs one of three two-argument statements owned by a ChatDao as a single write, chosen by kind:
 * 0 uses markCopiedStatement, 1 uses markSentStatement and any other value uses
 * updateStatusStatement. Each branch acquires the shared statement, binds firstArg to placeholder
 * 1 and secondArg to placeholder 2, and executes it inside a transaction on the DAO's database. It
 * then ends the transaction and releases the statement in nested finally blocks. The task keeps no
 * state beyond its constructor arguments, so one instance can be called more than once.
 */
package app.chat.dao;

import kotlin.Unit;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ExecuteIntUpdateTask implements Callable {
    /**
     * Picks the branch in call(). Only 0 and 1 are matched explicitly, so every other value,
     * negatives included, falls through to the updateStatusStatement branch.
     */
    public final int kind;
    public final String firstArg;
    public final ChatDao owner;
    public final String secondArg;

    public ExecuteIntUpdateTask(ChatDao chatDao, String firstArg, String secondArg, int kind) {
        this.kind = kind;
        this.owner = chatDao;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                ChatDao chatDao = this.owner;
                SharedSQLiteStatement sharedStatement = chatDao.markCopiedStatement;
                RoomDatabase roomDatabase = chatDao.database;
                // acquire() hands out the DAO's cached compiled statement when it is free, so the
                // matching release() in the outer finally is what lets the next caller reuse it.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // Bindings are positional: firstArg always fills placeholder 1 and secondArg
                // placeholder 2, so the two strings must arrive in the order the statement's SQL
                // expects.
                statement.bindString(1, this.firstArg);
                statement.bindString(2, this.secondArg);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // Kinds 0 and 1 return the int from executeUpdateDelete() boxed as an
                        // Integer. The default kind discards it and returns Unit.INSTANCE, so the
                        // result type depends on kind.
                        Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
                        roomDatabase.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        // endTransaction() runs whether or not the update threw. If
                        // setTransactionSuccessful() was not reached, the update is rolled back
                        // rather than committed.
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            case 1:
                ChatDao chatDao2 = this.owner;
                SharedSQLiteStatement sharedStatement2 = chatDao2.markSentStatement;
                RoomDatabase roomDatabase2 = chatDao2.database;
                SupportSQLiteStatement statement2 = sharedStatement2.acquire();
                statement2.bindString(1, this.firstArg);
                statement2.bindString(2, this.secondArg);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        Integer valueOf2 = Integer.valueOf(statement2.executeUpdateDelete());
                        roomDatabase2.setTransactionSuccessful();
                        return valueOf2;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedStatement2.release(statement2);
                }
            default:
                ChatDao chatDao3 = this.owner;
                SharedSQLiteStatement sharedStatement3 = chatDao3.updateStatusStatement;
                RoomDatabase roomDatabase3 = chatDao3.database;
                SupportSQLiteStatement statement3 = sharedStatement3.acquire();
                statement3.bindString(1, this.firstArg);
                statement3.bindString(2, this.secondArg);
                try {
                    roomDatabase3.beginTransaction();
                    try {
                        statement3.executeUpdateDelete();
                        roomDatabase3.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase3.endTransaction();
                    }
                } finally {
                    sharedStatement3.release(statement3);
                }
        }
    }
}
