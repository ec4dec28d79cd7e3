/*
 * Applies markUploadingStatement to one part of one message, addressed by messageId and idx,
 * inside its own transaction, and returns Unit.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdateTimestampStateCallable implements Callable {
                public UpdateTimestampStateCallable(MediaItemDao dao, long timestamp, String messageId, int idx) {
                    this.dao = dao;
                    this.timestamp = timestamp;
                    this.messageId = messageId;
                    this.idx = idx;
                }

                @Override
                public final Object call() {
                    SharedSQLiteStatement pool = dao.markUploadingStatement;
                    RoomDatabase database = dao.database;
                    SupportSQLiteStatement statement = pool.acquire();
                    // The order must match the statement's placeholders: timestamp at 1, messageId
                    // at 2 and idx at 3, with idx widened from int to long.
                    statement.bindLong(1, timestamp);
                    statement.bindString(2, messageId);
                    statement.bindLong(3, idx);
                    try {
                        database.beginTransaction();
                        try {
                            // The row count from executeUpdateDelete is discarded, so a call that
                            // matches no row still returns Unit without error.
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } finally {
                        // Runs on every path, so the DAO's shared statement can be handed out
                        // again afterwards.
                        pool.release(statement);
                    }
                    return Unit.INSTANCE;
                }

                public final MediaItemDao dao;

                public final long timestamp;

                public final String messageId;

                public final int idx;
            }
