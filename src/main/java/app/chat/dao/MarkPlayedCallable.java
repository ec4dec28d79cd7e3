/*
 * Packages a single-part update as a Callable whose arguments are fixed at construction. call()
 * borrows the DAO's shared statement, binds and runs it, then gives it back to the pool.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Runs markPlayedStatement for one messageId and index inside its own transaction, then
 * returns Unit.
 */
public final class MarkPlayedCallable implements Callable {
                public MarkPlayedCallable(MediaItemDao dao, String messageId, int index) {
                    this.dao = dao;
                    this.messageId = messageId;
                    this.index = index;
                }

                @Override
                public final Object call() {
                    SharedSQLiteStatement pool = dao.markPlayedStatement;
                    RoomDatabase database = dao.database;
                    // acquire hands out the DAO's shared compiled statement. The release in the
                    // outer finally must run on every path so that the same statement can be
                    // handed out again.
                    SupportSQLiteStatement statement = pool.acquire();
                    statement.bindString(1, messageId);
                    statement.bindLong(2, index);
                    try {
                        database.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            // If executeUpdateDelete throws, setTransactionSuccessful is skipped,
                            // so this rolls the write back before the exception propagates.
                            database.endTransaction();
                        }
                    } finally {
                        pool.release(statement);
                    }
                    return Unit.INSTANCE;
                }

                public final MediaItemDao dao;
                public final String messageId;
                public final int index;
            }
