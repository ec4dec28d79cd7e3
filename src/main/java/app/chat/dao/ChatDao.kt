/*
 * Wraps Room access to the chat_message table in suspend methods. Writes go through
 * CoroutinesRoom.execute with inTransaction true. Most of them run a shared statement through a
 * task class picked by an integer kind; insert and setShareText run an inline block instead. Reads
 * acquire a RoomSQLiteQuery, bind one string and give it to MessageQueryTask with a kind number.
 * observeForPeer returns a Flow that Room re-runs whenever chat_message changes.
 */
package app.chat.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.torneno.shared.chat.ChatDatabase_Impl
import kotlinx.coroutines.flow.Flow

/** The chat_message DAO, as Room generates it: shared statements and queries run through the Task classes. */
class ChatDao(@JvmField val database: ChatDatabase_Impl) {
    /**
     * The insert adapter and the seven shared statements are built once with this DAO and reused
     * by every call.
     */
    @JvmField val insertAdapter = RowInsertAdapter(database, 0)
    @JvmField val deleteAllStatement = UpdateStatement(database, 0)
    @JvmField val deleteByPeerStatement = UpdateStatement(database, 1)
    @JvmField val updateStatusStatement = UpdateStatement(database, 2)
    @JvmField val markCopiedStatement = UpdateStatement(database, 3)
    @JvmField val markSentStatement = UpdateStatement(database, 4)
    @JvmField val deleteByIdStatement = UpdateStatement(database, 5)
    @JvmField val setShareTextStatement = UpdateStatement(database, 6)

    /** Inserts [message] on the calling thread; a second row with its id throws. */
    fun insertBlocking(message: ChatMessage) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(message)
            // Without setTransactionSuccessful, endTransaction rolls the insert back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    suspend fun insert(message: ChatMessage) {
        // Runs the blocking insert through Room's coroutine executor, so the caller's thread is
        // not blocked.
        CoroutinesRoom.execute(database, true) { insertBlocking(message) }
    }

    /** Marks an outgoing message to [peerUsername] copied; the count of changed rows. */
    suspend fun markCopied(id: String, peerUsername: String): Int =
        CoroutinesRoom.execute(database, true, ExecuteIntUpdateTask(this, id, peerUsername, 0)) as Int

    /**
     * The same task class as markCopied, with kind 1; the cast fails if the task returns anything
     * but an Int.
     */
    suspend fun markSent(id: String, peerUsername: String): Int =
        CoroutinesRoom.execute(database, true, ExecuteIntUpdateTask(this, id, peerUsername, 1)) as Int

    suspend fun updateStatus(status: String, id: String) {
        // The order differs from markCopied: status is passed before id.
        CoroutinesRoom.execute(database, true, ExecuteIntUpdateTask(this, status, id, 2))
    }

    /** Records the text [shareText] that carries the message [id]. */
    suspend fun setShareText(shareText: String, id: String) {
        CoroutinesRoom.execute(database, true) {
            // The statement is acquired and bound before the transaction starts, and the outer
            // finally releases it whatever the update does.
            val statement = setShareTextStatement.acquire()
            // Placeholder 1 takes the share text and placeholder 2 the id.
            statement.bindString(1, shareText)
            statement.bindString(2, id)
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                setShareTextStatement.release(statement)
            }
        }
    }

    suspend fun deleteForPeer(peerUsername: String) {
        // Kind 0 of ExecuteStatementTask; deleteById uses the same class with kind 1.
        CoroutinesRoom.execute(database, true, ExecuteStatementTask(this, peerUsername, 0))
    }

    suspend fun deleteById(id: String) {
        CoroutinesRoom.execute(database, true, ExecuteStatementTask(this, id, 1))
    }

    suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, ExecuteUpdateTask(this, 0))
    }

    /** The messages of one conversation, oldest first, re-read on every change. */
    @Suppress("UNCHECKED_CAST")
    fun observeForPeer(peerUsername: String): Flow<List<ChatMessage>> {
        // The second argument is the number of ? placeholders, here 1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM chat_message WHERE peer_username = ? ORDER BY timestamp ASC", 1)
        query.bindString(1, peerUsername)
        // False means each re-read runs outside a transaction; only changes to chat_message
        // trigger a new emission.
        return CoroutinesRoom.createFlow(database, false, arrayOf("chat_message"), MessageQueryTask(this, query, 0)) as Flow<List<ChatMessage>>
    }

    suspend fun idsForPeer(peerUsername: String): List<String> =
        read("SELECT id FROM chat_message WHERE peer_username = ?", 2, peerUsername)

    suspend fun getMessage(id: String): ChatMessage? = read("SELECT * FROM chat_message WHERE id = ?", 3, id)

    /**
     * Uses kind 3, the same as getMessage; LIMIT 1 keeps at most one row if several share the
     * text.
     */
    suspend fun findByShareText(shareText: String): ChatMessage? =
        read("SELECT * FROM chat_message WHERE share_text = ? LIMIT 1", 3, shareText)

    /**
     * With no ORDER BY, LIMIT 1 returns an arbitrary one of the peer's messages.
     */
    suspend fun findByPeer(peerUsername: String): ChatMessage? =
        read("SELECT * FROM chat_message WHERE peer_username = ? LIMIT 1", 4, peerUsername)

    /**
     * The unchecked cast relies on each caller pairing a kind with the matching T; a wrong pairing
     * throws ClassCastException only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(sql: String, kind: Int, arg: String): T {
        val query = RoomSQLiteQuery.acquire(sql, 1)
        query.bindString(1, arg)
        // The fresh CancellationSignal lets Room cancel the query when the calling coroutine is
        // cancelled.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), MessageQueryTask(this, query, kind)) as T
    }
}
