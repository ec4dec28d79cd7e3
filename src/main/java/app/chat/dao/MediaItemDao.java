/*
 * Gives media_item rows a coroutine API. Each method wraps its work in a Callable and hands it to
 * CoroutinesRoom.execute, or to createFlow for the observing query, passing true for writes so
 * they run in a transaction and false for reads. Writes mostly delegate to small callable classes
 * that work with the UpdateStatement fields built in the constructor. Reads acquire a
 * RoomSQLiteQuery, bind it and pass it to a MessageQueryCallable, whose branch number selects how
 * the result is mapped. Every CoroutinesRoom call in the class is given the one ChatDatabase_Impl
 * passed in.
 */
package app.chat.dao;

import android.os.CancellationSignal;

import app.torneno.shared.chat.ChatDatabase_Impl;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

/**
 * Each statement field is a UpdateStatement whose kind picks its SQL. For example, 7 marks an
 * item uploading and 10 deletes every media_item row.
 */
public final class MediaItemDao {
    /**
     * Used only by insertIgnore, which hands it the whole list in one call.
     */
    public final RowInsertAdapter insertAdapter;
    /**
     * Shared by every statement and query here. It is also read directly by task classes that
     * compile their own SQL, such as ExpireInboundMediaTask and ResetPendingMediaTask.
     */
    public final ChatDatabase_Impl database;
    public final UpdateStatement markUploadingStatement;
    public final UpdateStatement deleteByMessageStatement;
    public final UpdateStatement deleteByPeerStatement;
    public final UpdateStatement deleteAllStatement;
    public final UpdateStatement setStateStatement;
    public final UpdateStatement setDownloadingStatement;
    public final UpdateStatement setFailedStatement;
    public final UpdateStatement setStateAndPathStatement;
    public final UpdateStatement setBlobInfoStatement;
    public final UpdateStatement markPlayedStatement;
    public final UpdateStatement markUploadFailedStatement;
    public final UpdateStatement resetUploadStatement;

    /**
     * Constructing an UpdateStatement compiles nothing; each one builds its SQL from its kind when
     * first acquired. The kinds map as follows: 11 sets a part's state, 12 moves an 'awaiting'
     * part to 'downloading', 13 fails every non-sealed part of a message, and 14 sets state and
     * local path. 15 stores the blob secret, id, length and state, 16 marks a part played, 17
     * fails it with an upload failure, 18 restarts upload_since for non-sealed parts, and 8 and 9
     * delete by message and by peer.
     */
    public MediaItemDao(ChatDatabase_Impl chatDatabase_Impl) {
        this.database = chatDatabase_Impl;
        this.insertAdapter = new RowInsertAdapter(chatDatabase_Impl, 1);
        this.setStateStatement = new UpdateStatement(chatDatabase_Impl, 11);
        this.setDownloadingStatement = new UpdateStatement(chatDatabase_Impl, 12);
        this.setFailedStatement = new UpdateStatement(chatDatabase_Impl, 13);
        this.setStateAndPathStatement = new UpdateStatement(chatDatabase_Impl, 14);
        this.setBlobInfoStatement = new UpdateStatement(chatDatabase_Impl, 15);
        this.markPlayedStatement = new UpdateStatement(chatDatabase_Impl, 16);
        this.markUploadFailedStatement = new UpdateStatement(chatDatabase_Impl, 17);
        this.resetUploadStatement = new UpdateStatement(chatDatabase_Impl, 18);
        this.markUploadingStatement = new UpdateStatement(chatDatabase_Impl, 7);
        this.deleteByMessageStatement = new UpdateStatement(chatDatabase_Impl, 8);
        this.deleteByPeerStatement = new UpdateStatement(chatDatabase_Impl, 9);
        this.deleteAllStatement = new UpdateStatement(chatDatabase_Impl, 10);
    }

    // runs the update callable on the database
    public final Object updateInTransaction(int index, Continuation continuation, String messageId, String state) {
        // state is passed to the callable before messageId, the reverse of this method's parameter order.
        return CoroutinesRoom.execute(this.database, true, new UpdatePartStateCallable(this, state, messageId, index, 0), continuation);
    }

    // gets the media items for a specified message
    public final Object getMediaItems(String messageId, Continuation<? super java.util.List<MediaItem>> continuation) {
        // The second argument to acquire() is the number of bind arguments and must match the
        // placeholders, here one for message_id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM media_item WHERE message_id = ? ORDER BY idx ASC", 1);
        query.bindString(1, messageId);
        // Passing a CancellationSignal lets Room abort the read if the calling coroutine is
        // cancelled.
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new MessageQueryCallable(this, query, 0), continuation);
    }

    // gets the specified media item
    public final Object getMediaItem(String messageId, int index, Continuation<? super MediaItem> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM media_item WHERE message_id = ? AND idx = ?", 2);
        query.bindString(1, messageId);
        query.bindLong(2, index);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new MessageQueryCallable(this, query, 1), continuation);
    }

    // inserts the media items, keeping any part that already has its (message_id, idx)
    public final Object insertIgnore(java.util.List<? extends DownloadStateInfo> items, Continuation<? super kotlin.Unit> continuation) {
        // The insert runs inside a write transaction, so if it throws part-way, none of the list
        // stays inserted.
        return CoroutinesRoom.execute(this.database, true, () -> {
            insertAdapter.insert(items);
            return kotlin.Unit.INSTANCE;
        }, continuation);
    }

    // branch 0 sets state value, 1 marks the part ready at local path value, any other marks it failed with upload failure value
    public final Object updatePartState(String value, String messageId, int index, int branch, Continuation<? super kotlin.Unit> continuation) {
        // The branch selects the UPDATE inside UpdatePartStateCallable. updateInTransaction above
        // reaches the same callable with branch 0.
        return CoroutinesRoom.execute(this.database, true, new UpdatePartStateCallable(this, value, messageId, index, branch), continuation);
    }

    // marks the part uploading since timestamp
    public final Object updateTimestampState(long timestamp, String messageId, int index, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateTimestampStateCallable(this, timestamp, messageId, index), continuation);
    }

    // restarts the upload clock of every unsealed part of the message
    public final Object resetUploadSince(long timestamp, String messageId, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateTimestampCallable(this, timestamp, messageId), continuation);
    }

    // stores the encrypted blob's secret, id and length, and marks the part uploading
    public final Object setUploaded(byte[] blobSecret, String blobId, long byteLen, String messageId, int index, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateUploadCallable(this, blobSecret, blobId, byteLen, messageId, index), continuation);
    }

    public final Object markPlayed(String messageId, int index, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new MarkPlayedCallable(this, messageId, index), continuation);
    }

    /**
     * markFailed, deleteForMessage and deleteForPeer all use UpdateMessageStateCallable and differ
     * only in the branch passed, 0, 1 and 2. The branch alone decides what the callable does with
     * its single string argument.
     */
    public final Object markFailed(String messageId, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateMessageStateCallable(this, messageId, 0), continuation);
    }

    public final Object deleteForMessage(String messageId, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateMessageStateCallable(this, messageId, 1), continuation);
    }

    public final Object deleteForPeer(String peerUsername, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateMessageStateCallable(this, peerUsername, 2), continuation);
    }

    public final Object deleteAll(Continuation<? super kotlin.Unit> continuation) {
        // Kind 1 makes ExecuteUpdateTask cast this DAO to MediaItemDao and run deleteAllStatement,
        // UpdateStatement kind 10. That statement removes every media_item row regardless of
        // message or peer.
        return CoroutinesRoom.execute(this.database, true, new ExecuteUpdateTask(this, 1), continuation);
    }

    // puts the peer's stalled uploads back to pending, except those of the active messages
    public final Object resetStalledUploads(java.util.List<String> activeIds, String peerUsername, Continuation<? super kotlin.Unit> continuation) {
        // Yields UPDATE media_item SET state = 'pending' for parts in state 'uploading' of the
        // peer's messages, leaving out activeIds. With two active ids, the bindings are 'pending'
        // at 1, 'uploading' at 2, peerUsername at 3 and the ids at 4 and 5.
        return CoroutinesRoom.execute(this.database, true, new ResetPendingMediaTask(this, java.util.Collections.singletonList("uploading"), activeIds, peerUsername), continuation);
    }

    public final Object messageIdsForPeer(String peerUsername, Continuation<? super java.util.List<String>> continuation) {
        // The subquery limits the result to the peer's messages that also have at least one
        // media_item row. DISTINCT collapses a multi-part message to a single id.
        return read("SELECT DISTINCT message_id FROM media_item WHERE message_id IN (SELECT id FROM chat_message WHERE peer_username = ?)", 4, peerUsername, continuation);
    }

    public final Object distinctUploadingMessageIds(Continuation<? super java.util.List<String>> continuation) {
        // A null argument makes read() acquire the query with zero bind arguments, since the state
        // is written into the SQL itself.
        return read("SELECT DISTINCT message_id FROM media_item WHERE state = 'uploading'", 8, null, continuation);
    }

    public final Object minUploadSinceFor(String messageId, Continuation<? super Long> continuation) {
        // MIN with no GROUP BY yields one row even when the message has no parts, holding NULL in
        // that case.
        return read("SELECT MIN(upload_since) FROM media_item WHERE message_id = ?", 5, messageId, continuation);
    }

    // the parts in the given state of the peer's messages, in message order
    public final Object pendingForConversation(String peerUsername, String state, Continuation<? super java.util.List<MediaItem>> continuation) {
        // Sorting by message timestamp first and idx second keeps each message's parts together
        // and in order, with older messages first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT mi.* FROM media_item mi JOIN chat_message m ON m.id = mi.message_id WHERE m.peer_username = ? AND mi.state = ? ORDER BY m.timestamp ASC, mi.idx ASC", 2);
        query.bindString(1, peerUsername);
        query.bindString(2, state);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new MessageQueryCallable(this, query, 3), continuation);
    }

    // every part of the peer's messages, read again on each change
    public final kotlinx.coroutines.flow.Flow<java.util.List<MediaItem>> observeForPeer(String peerUsername) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM media_item WHERE message_id IN (SELECT id FROM chat_message WHERE peer_username = ?) ORDER BY idx ASC", 1);
        query.bindString(1, peerUsername);
        // Both tables are listed so the flow re-queries when either changes, because the peer
        // filter reads chat_message as well as media_item.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"media_item", "chat_message"}, new MessageQueryCallable(this, query, 2));
    }

    private Object read(String sql, int branch, String arg, Continuation continuation) {
        // The bind-argument count follows arg: zero when it is null, one otherwise, to match
        // queries that carry at most one placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
        if (arg != null) {
            query.bindString(1, arg);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new MessageQueryCallable(this, query, branch), continuation);
    }
}
