/*
 * Writes a byte array, a blobId and a size for one part, addressed by messageId and index, through
 * setBlobInfoStatement in one transaction. The fixed string "uploading" is bound alongside them,
 * and the call returns Unit.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdateUploadCallable implements Callable {
                public UpdateUploadCallable(
                    MediaItemDao dao,
                    byte[] bytes,
                    String blobId,
                    long size,
                    String messageId,
                    int index) {
                    this.dao = dao;
                    // The array is stored as given, without a copy, so any change the caller makes
                    // to it before call() runs is what gets bound.
                    this.bytes = bytes;
                    this.blobId = blobId;
                    this.size = size;
                    this.messageId = messageId;
                    this.index = index;
                }

                @Override
                public final Object call() {
                    SharedSQLiteStatement pool = dao.setBlobInfoStatement;
                    RoomDatabase database = dao.database;
                    SupportSQLiteStatement statement = pool.acquire();
                    // Parameter order is bytes, blobId, size, "uploading", messageId, index, and
                    // it must match the statement's placeholders. Index is widened from int to
                    // long.
                    statement.bindBlob(1, bytes);
                    statement.bindString(2, blobId);
                    statement.bindLong(3, size);
                    statement.bindString(4, "uploading");
                    statement.bindString(5, messageId);
                    statement.bindLong(6, index);
                    try {
                        database.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            // A throw from executeUpdateDelete skips setTransactionSuccessful, so
                            // this rolls the write back and the exception reaches the caller.
                            database.endTransaction();
                        }
                    } finally {
                        // Always returned to the pool, even when beginTransaction itself fails.
                        pool.release(statement);
                    }
                    return Unit.INSTANCE;
                }

                public final MediaItemDao dao;

                public final byte[] bytes;

                public final String blobId;

                /**
                 * Bound on its own at position 3 rather than derived from the array's length.
                 */
                public final long size;

                public final String messageId;

                public final int index;
            }
