/*
 * Wraps a prepared Room query so that each call() runs it against dao.database and turns the
 * cursor rows into Java objects. Every branch opens the cursor with DBUtil.query, reads inside try
 * and closes the cursor in finally, so a missing column or a failing getter does not leave it
 * open. The branches differ in who releases the query: 0, 1, 3, 4, 5 and the default release it at
 * the end of each call, while 2, 6 and 7 keep it and release it only from finalize. call() binds
 * nothing, so any arguments the SQL needs must already be set on the query.
 */
package app.chat.dao;

import android.database.Cursor;

import app.torneno.shared.chat.ChatDatabase_Impl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one read query on the DAO's database and maps its rows, with branch selecting the result
 * shape. Branches 0, 2, 3 and 6 return a list of MediaItem. Branch 1 returns one MediaItem or
 * null. Branch 4 and the default return a list of column-0 strings. Branch 5 returns a Long or
 * null. Branch 7 returns a list of MediaPartCount.
 */
public final class MessageQueryCallable implements Callable {
    /**
     * Decides both the row mapping in call() and whether finalize releases the query. Any number
     * outside 0 to 7, such as 8 or -1, takes the default path.
     */
    public final int branch;
    /**
     * Only its database field is used here.
     */
    public final MediaItemDao dao;
    /**
     * Read by both call() and finalize. Once a releasing branch has finished, this object does not
     * touch it again.
     */
    public final RoomSQLiteQuery query;

    public MessageQueryCallable(MediaItemDao dao, RoomSQLiteQuery query, int branch) {
        this.branch = branch;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Each case repeats the same open, map and close sequence. The cases differ only in how
        // rows are mapped and in whether their finally block releases the query.
        switch (branch) {
            case 0: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                // The false argument asks Room for the cursor itself rather than a copied one, and
                // the null means no cancellation signal is attached to the read.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // All fourteen column positions are looked up by name once, before the loop. A
                    // missing column throws here, and the finally block still closes the cursor
                    // and releases the query.
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                    int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dur_ms");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int byteLenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "byte_len");
                    int blobSecretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_secret");
                    int blobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_id");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int playedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "played");
                    int uploadFailureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_failure");
                    int uploadSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_since");
                    // Presized from the row count. A query that matches nothing yields an empty
                    // list, never null.
                    ArrayList<MediaItem> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String messageId = cursor.getString(messageIndex);
                        int idx = cursor.getInt(idxIndex);
                        int kind = cursor.getInt(kindIndex);
                        int durationMs = cursor.getInt(durationIndex);
                        int width = cursor.getInt(widthIndex);
                        int height = cursor.getInt(heightIndex);
                        // byte_len is read with getLong, unlike the int-sized columns around it.
                        long byteLen = cursor.getLong(byteLenIndex);
                        // blob_secret is taken as raw bytes and passed to MediaItem without
                        // change.
                        byte[] blobSecret = cursor.getBlob(blobSecretIndex);
                        String blobId = cursor.getString(blobIdIndex);
                        String state = cursor.getString(stateIndex);
                        // Only local_path, upload_failure and upload_since are tested for NULL.
                        // The other columns are read directly with the getter for their type.
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        // Any nonzero stored value counts as played: 1 and 2 both give true, and
                        // only 0 gives false.
                        boolean played = cursor.getInt(playedIndex) != 0;
                        String uploadFailure = cursor.isNull(uploadFailureIndex) ? null : cursor.getString(uploadFailureIndex);
                        // Kept as a boxed Long so that a NULL upload_since stays null instead of
                        // becoming 0L.
                        Long uploadSince = cursor.isNull(uploadSinceIndex) ? null : cursor.getLong(uploadSinceIndex);
                        // Arguments reach MediaItem in the same order in which the columns were
                        // looked up.
                        list.add(new MediaItem(messageId, idx, kind, durationMs, width, height, byteLen, blobSecret, blobId, state, localPath, played, uploadFailure, uploadSince));
                    }
                    return list;
                } finally {
                    // Runs on every exit from the try, including a throw from a column lookup or a
                    // getter.
                    cursor.close();
                    // Releasing here means this branch's query serves a single call, whereas
                    // branches 2, 6 and 7 keep theirs until finalize.
                    query.release();
                }
            }
            // Uses the same fourteen columns as case 0 but maps at most one row.
            case 1: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                    int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dur_ms");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int byteLenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "byte_len");
                    int blobSecretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_secret");
                    int blobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_id");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int playedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "played");
                    int uploadFailureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_failure");
                    int uploadSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_since");
                    // Only the first row is read, and any further rows are ignored.
                    if (cursor.moveToFirst()) {
                        String messageId = cursor.getString(messageIndex);
                        int idx = cursor.getInt(idxIndex);
                        int kind = cursor.getInt(kindIndex);
                        int durationMs = cursor.getInt(durationIndex);
                        int width = cursor.getInt(widthIndex);
                        int height = cursor.getInt(heightIndex);
                        long byteLen = cursor.getLong(byteLenIndex);
                        byte[] blobSecret = cursor.getBlob(blobSecretIndex);
                        String blobId = cursor.getString(blobIdIndex);
                        String state = cursor.getString(stateIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        boolean played = cursor.getInt(playedIndex) != 0;
                        String uploadFailure = cursor.isNull(uploadFailureIndex) ? null : cursor.getString(uploadFailureIndex);
                        Long uploadSince;
                        if (cursor.isNull(uploadSinceIndex)) uploadSince = null;
                        else uploadSince = cursor.getLong(uploadSinceIndex);
                        return new MediaItem(messageId, idx, kind, durationMs, width, height, byteLen, blobSecret, blobId, state, localPath, played, uploadFailure, uploadSince);
                    }
                    // Reached only when moveToFirst finds no row. The finally block still closes
                    // the cursor and releases the query.
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Maps rows exactly like case 0, but its finally block closes only the cursor. The
            // query stays bound so that this callable can run it again, and finalize releases it.
            case 2: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                    int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dur_ms");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int byteLenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "byte_len");
                    int blobSecretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_secret");
                    int blobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_id");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int playedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "played");
                    int uploadFailureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_failure");
                    int uploadSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_since");
                    ArrayList<MediaItem> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String messageId = cursor.getString(messageIndex);
                        int idx = cursor.getInt(idxIndex);
                        int kind = cursor.getInt(kindIndex);
                        int durationMs = cursor.getInt(durationIndex);
                        int width = cursor.getInt(widthIndex);
                        int height = cursor.getInt(heightIndex);
                        long byteLen = cursor.getLong(byteLenIndex);
                        byte[] blobSecret = cursor.getBlob(blobSecretIndex);
                        String blobId = cursor.getString(blobIdIndex);
                        String state = cursor.getString(stateIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        boolean played = cursor.getInt(playedIndex) != 0;
                        String uploadFailure = cursor.isNull(uploadFailureIndex) ? null : cursor.getString(uploadFailureIndex);
                        Long uploadSince = cursor.isNull(uploadSinceIndex) ? null : cursor.getLong(uploadSinceIndex);
                        list.add(new MediaItem(messageId, idx, kind, durationMs, width, height, byteLen, blobSecret, blobId, state, localPath, played, uploadFailure, uploadSince));
                    }
                    return list;
                } finally {
                    // No query.release() here; finalize is where this branch's query is freed.
                    cursor.close();
                }
            }
            // Same mapping and cleanup as case 0, with the query released after the read.
            case 3: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                    int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dur_ms");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int byteLenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "byte_len");
                    int blobSecretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_secret");
                    int blobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_id");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int playedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "played");
                    int uploadFailureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_failure");
                    int uploadSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_since");
                    ArrayList<MediaItem> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String messageId = cursor.getString(messageIndex);
                        int idx = cursor.getInt(idxIndex);
                        int kind = cursor.getInt(kindIndex);
                        int durationMs = cursor.getInt(durationIndex);
                        int width = cursor.getInt(widthIndex);
                        int height = cursor.getInt(heightIndex);
                        long byteLen = cursor.getLong(byteLenIndex);
                        byte[] blobSecret = cursor.getBlob(blobSecretIndex);
                        String blobId = cursor.getString(blobIdIndex);
                        String state = cursor.getString(stateIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        boolean played = cursor.getInt(playedIndex) != 0;
                        String uploadFailure = cursor.isNull(uploadFailureIndex) ? null : cursor.getString(uploadFailureIndex);
                        Long uploadSince = cursor.isNull(uploadSinceIndex) ? null : cursor.getLong(uploadSinceIndex);
                        list.add(new MediaItem(messageId, idx, kind, durationMs, width, height, byteLen, blobSecret, blobId, state, localPath, played, uploadFailure, uploadSince));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Reads column 0 of each row as a string, whatever that column is called, so the SQL
            // must select the wanted value first.
            case 4: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    ArrayList<String> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Both an empty result and a NULL in the first column return null, so a caller cannot
            // tell those two cases apart.
            case 5: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // The && short-circuits, so isNull is checked only after a row is known to
                    // exist.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        // Later rows are never read, and getLong's primitive result is boxed to
                        // Long on return.
                        return cursor.getLong(0);
                    }
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Same mapping as case 2 and, like it, leaves the query for finalize to release.
            case 6: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
                    int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dur_ms");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int byteLenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "byte_len");
                    int blobSecretIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_secret");
                    int blobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blob_id");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int playedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "played");
                    int uploadFailureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_failure");
                    int uploadSinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_since");
                    ArrayList<MediaItem> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String messageId = cursor.getString(messageIndex);
                        int idx = cursor.getInt(idxIndex);
                        int kind = cursor.getInt(kindIndex);
                        int durationMs = cursor.getInt(durationIndex);
                        int width = cursor.getInt(widthIndex);
                        int height = cursor.getInt(heightIndex);
                        long byteLen = cursor.getLong(byteLenIndex);
                        byte[] blobSecret = cursor.getBlob(blobSecretIndex);
                        String blobId = cursor.getString(blobIdIndex);
                        String state = cursor.getString(stateIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        boolean played = cursor.getInt(playedIndex) != 0;
                        String uploadFailure = cursor.isNull(uploadFailureIndex) ? null : cursor.getString(uploadFailureIndex);
                        Long uploadSince = cursor.isNull(uploadSinceIndex) ? null : cursor.getLong(uploadSinceIndex);
                        list.add(new MediaItem(messageId, idx, kind, durationMs, width, height, byteLen, blobSecret, blobId, state, localPath, played, uploadFailure, uploadSince));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            // Like cases 2 and 6, this branch keeps the query bound after the read.
            case 7: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // The message id comes from column 0 and the count from column 1, so the select
                    // order must match.
                    ArrayList<MediaPartCount> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String messageId = cursor.getString(0);
                        // The count is read as an int, and each row becomes one MediaPartCount.
                        int count = cursor.getInt(1);
                        list.add(new MediaPartCount(messageId, count));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            // Behaves exactly like case 4: one string from column 0 per row, with the query
            // released afterwards.
            default: {
                ChatDatabase_Impl database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    ArrayList<String> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }

    /**
     * The garbage collector runs this when it finalizes the object, so the release of the kept
     * queries depends on collection rather than on any call.
     */
    @Override
    public void finalize() throws Throwable {
        switch (branch) {
            case 2:
            case 6:
            case 7: {
                // These queries are not released after each run; release them once this callable is collected.
                query.release();
                return;
            }
            default: {
                // The other branches already released their query at the end of call(), so there
                // is nothing left to free here.
                super.finalize();
                return;
            }
        }
    }
}
