/*
 * Runs one read query against the owning ChatDao's database and turns the cursor into a result,
 * with kind choosing the mapping. Kinds 0 and 1 build a list of ChatMessage from every row, and 2
 * collects the first column of every row as strings. Kind 3 and any other value return the first
 * row as a ChatMessage, or null. Kinds 2, 3 and the default release the query when call() ends, so
 * each such task serves one call; kinds 0 and 1 hold it until finalize(), so the same task can be
 * called again.
 */
package app.chat.dao;

import android.database.Cursor;

import app.torneno.shared.chat.ChatDatabase_Impl;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MessageQueryTask implements Callable {
    /**
     * Decides both the cursor mapping in call() and whether the query is released there or in
     * finalize().
     */
    public final int kind;
    public final ChatDao owner;
    /**
     * Must already carry its bindings. The task only runs it and, depending on kind, hands it back
     * to Room's query pool.
     */
    public final RoomSQLiteQuery query;

    public MessageQueryTask(ChatDao chatDao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.owner = chatDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ChatMessage chatMessage;
        switch (this.kind) {
            case 0:
                // Passing false returns the live cursor without copying it into memory. The null
                // cancellation signal means this read cannot be aborted midway.
                Cursor cursor = DBUtil.query(this.owner.database, this.query, false, null);
                try {
                    // Columns are looked up by name once per call, so the query may return them in
                    // any order. A missing column throws before any row is read.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int peerColumn = CursorUtil.getColumnIndexOrThrow(cursor, "peer_username");
                    int directionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                    int bodyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                    int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int kindColumn = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int shareTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "share_text");
                    // getCount() pre-sizes the list, and an empty result gives an empty list,
                    // never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // share_text is checked with isNull so that a SQL NULL stays null. The
                        // other text columns pass through getString unchecked.
                        arrayList.add(new ChatMessage(cursor.getString(idColumn), cursor.getString(peerColumn), cursor.getString(directionColumn), cursor.getString(bodyColumn), cursor.getLong(timestampColumn), cursor.getString(statusColumn), cursor.getString(kindColumn), cursor.isNull(shareTextColumn) ? null : cursor.getString(shareTextColumn)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here, so the query stays usable for another call()
                    // until finalize() releases it.
                    cursor.close();
                }
            // Maps rows exactly as kind 0 does.
            case 1:
                Cursor cursor2 = DBUtil.query(this.owner.database, this.query, false, null);
                try {
                    int idColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int peerColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "peer_username");
                    int directionColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "direction");
                    int bodyColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "body");
                    int timestampColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "timestamp");
                    int statusColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "status");
                    int kindColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "kind");
                    int shareTextColumn2 = CursorUtil.getColumnIndexOrThrow(cursor2, "share_text");
                    ArrayList arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        arrayList2.add(new ChatMessage(cursor2.getString(idColumn2), cursor2.getString(peerColumn2), cursor2.getString(directionColumn2), cursor2.getString(bodyColumn2), cursor2.getLong(timestampColumn2), cursor2.getString(statusColumn2), cursor2.getString(kindColumn2), cursor2.isNull(shareTextColumn2) ? null : cursor2.getString(shareTextColumn2)));
                    }
                    return arrayList2;
                } finally {
                    cursor2.close();
                }
            case 2:
                ChatDatabase_Impl chatDatabase_Impl = this.owner.database;
                RoomSQLiteQuery roomSqlQuery = this.query;
                Cursor cursor3 = DBUtil.query(chatDatabase_Impl, roomSqlQuery, false, null);
                try {
                    ArrayList arrayList3 = new ArrayList(cursor3.getCount());
                    while (cursor3.moveToNext()) {
                        // Reads column 0 whatever its name, so the query must select the wanted
                        // string first.
                        arrayList3.add(cursor3.getString(0));
                    }
                    return arrayList3;
                } finally {
                    cursor3.close();
                    // Released after the cursor closes, which returns the query to the pool, so
                    // this task must not be called a second time.
                    roomSqlQuery.release();
                }
            case 3:
                ChatDatabase_Impl chatDatabase_Impl2 = this.owner.database;
                RoomSQLiteQuery roomSqlQuery2 = this.query;
                Cursor cursor4 = DBUtil.query(chatDatabase_Impl2, roomSqlQuery2, false, null);
                try {
                    int idColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "id");
                    int peerColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "peer_username");
                    int directionColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "direction");
                    int bodyColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "body");
                    int timestampColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "timestamp");
                    int statusColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "status");
                    int kindColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "kind");
                    int shareTextColumn3 = CursorUtil.getColumnIndexOrThrow(cursor4, "share_text");
                    // If moveToFirst() returns false there are no rows and the result is null; any
                    // rows after the first are ignored.
                    if (cursor4.moveToFirst()) {
                        String id = cursor4.getString(idColumn3);
                        String peerUsername = cursor4.getString(peerColumn3);
                        String direction = cursor4.getString(directionColumn3);
                        String body = cursor4.getString(bodyColumn3);
                        long timestamp = cursor4.getLong(timestampColumn3);
                        String status = cursor4.getString(statusColumn3);
                        String messageKind = cursor4.getString(kindColumn3);
                        String shareText = null;
                        if (!cursor4.isNull(shareTextColumn3)) {
                            shareText = cursor4.getString(shareTextColumn3);
                        }
                        // Column values are read into locals first, then passed to ChatMessage in
                        // the same argument order the list branches use.
                        chatMessage = new ChatMessage(id, peerUsername, direction, body, timestamp, status, messageKind, shareText);
                    } else {
                        chatMessage = null;
                    }
                    return chatMessage;
                } finally {
                    cursor4.close();
                    roomSqlQuery2.release();
                }
            // Identical to kind 3, and reached by every kind outside 0 to 3, negatives included.
            default:
                ChatDatabase_Impl chatDatabase_Impl3 = this.owner.database;
                RoomSQLiteQuery roomSqlQuery3 = this.query;
                Cursor cursor5 = DBUtil.query(chatDatabase_Impl3, roomSqlQuery3, false, null);
                try {
                    int idColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "id");
                    int peerColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "peer_username");
                    int directionColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "direction");
                    int bodyColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "body");
                    int timestampColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "timestamp");
                    int statusColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "status");
                    int kindColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "kind");
                    int shareTextColumn4 = CursorUtil.getColumnIndexOrThrow(cursor5, "share_text");
                    if (cursor5.moveToFirst()) {
                        String id2 = cursor5.getString(idColumn4);
                        String peerUsername2 = cursor5.getString(peerColumn4);
                        String direction2 = cursor5.getString(directionColumn4);
                        String body2 = cursor5.getString(bodyColumn4);
                        long timestamp2 = cursor5.getLong(timestampColumn4);
                        String status2 = cursor5.getString(statusColumn4);
                        String messageKind2 = cursor5.getString(kindColumn4);
                        String shareText2 = null;
                        if (!cursor5.isNull(shareTextColumn4)) {
                            shareText2 = cursor5.getString(shareTextColumn4);
                        }
                        chatMessage = new ChatMessage(id2, peerUsername2, direction2, body2, timestamp2, status2, messageKind2, shareText2);
                    } else {
                        chatMessage = null;
                    }
                    return chatMessage;
                } finally {
                    cursor5.close();
                    roomSqlQuery3.release();
                }
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Releases the query for kinds 0 and 1 only, since call() left it held for them. Other
        // kinds already released it in call() and go to Object's finalize instead.
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
