/*
 * Applies resetUploadStatement to one message inside a single transaction. It binds a timestamp
 * and a messageId captured at construction and returns Unit.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdateTimestampCallable implements Callable {
                public UpdateTimestampCallable(MediaItemDao dao, long timestamp, String messageId) {
                    this.dao = dao;
                    this.timestamp = timestamp;
                    this.messageId = messageId;
                }

                @Override
                public final Object call() {
                    SharedSQLiteStatement pool = dao.resetUploadStatement;
                    RoomDatabase database = dao.database;
                    SupportSQLiteStatement statement = pool.acquire();
                    // Positions are fixed: timestamp at 1 and messageId at 2. No part index is
                    // bound, unlike UpdateTimestampStateCallable, which adds idx at position 3.
                    statement.bindLong(1, timestamp);
                    statement.bindString(2, messageId);
                    try {
                        database.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            // If the update throws, no success mark is set, so this rolls back.
                            // The outer finally still returns the statement to the pool.
                            database.endTransaction();
                        }
                    } finally {
                        pool.release(statement);
                    }
                    return Unit.INSTANCE;
                }

                public final MediaItemDao dao;

                public final long timestamp;

                public final String messageId;
            }
