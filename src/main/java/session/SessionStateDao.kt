/*
 * Reads and writes serialized sessions in the session_state table, keyed by peer label. Each write
 * goes through update, which binds arguments to a shared statement and runs it inside a
 * transaction. Each read goes through read, which gathers the cursor rows into an
 * insertion-ordered map. deleteAll runs through its own task.
 */
package session

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import app.chat.dao.ExecuteUpdateTask
import app.chat.dao.UpdateStatement

/** The session_state DAO: one serialized session per peer label. */
class SessionStateDao(@JvmField val database: RoomDatabase) {
    @JvmField val deleteAllStatement: SharedSQLiteStatement = UpdateStatement(database, 20)
    @JvmField val deleteForPeerStatement: SharedSQLiteStatement = UpdateStatement(database, 19)
    private val upsertStatement = object : SharedSQLiteStatement(database) {
        // INSERT OR REPLACE makes a second save under the same label overwrite the row instead of
        // failing.
        override fun createQuery() = "INSERT OR REPLACE INTO `session_state` (`peer_label`,`state`) VALUES (?,?)"
    }

    /** Stores [state] as the session of [peerLabel], replacing any earlier one. */
    suspend fun upsert(peerLabel: String, state: ByteArray) {
        update(upsertStatement) {
            bindString(1, peerLabel)
            bindBlob(2, state)
        }
    }

    suspend fun deleteForPeer(peerLabel: String) {
        update(deleteForPeerStatement) { bindString(1, peerLabel) }
    }

    suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, ExecuteUpdateTask(this, 2))
    }

    /** The stored session of [peerLabel], or null. */
    suspend fun find(peerLabel: String): ByteArray? =
        read("SELECT state FROM session_state WHERE peer_label = ?", peerLabel).values.firstOrNull()

    /** Every stored session by its peer label. */
    suspend fun all(): Map<String, ByteArray> = read("SELECT peer_label, state FROM session_state", null)

    /**
     * Arguments are bound before the transaction begins, and the statement is handed back with
     * release even when binding or execution throws.
     */
    private suspend fun update(statement: SharedSQLiteStatement, bind: androidx.sqlite.db.SupportSQLiteStatement.() -> Unit) {
        CoroutinesRoom.execute(database, true) {
            val st = statement.acquire()
            try {
                st.bind()
                database.beginTransaction()
                try {
                    st.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                statement.release(st)
            }
        }
    }

    /**
     * Without a label, column 0 is the key and column 1 the blob; with a label there is one bind
     * argument and every row goes under that label, so find gets null when no row matches.
     */
    private suspend fun read(sql: String, peerLabel: String?): Map<String, ByteArray> {
        val query = RoomSQLiteQuery.acquire(sql, if (peerLabel == null) 0 else 1)
        if (peerLabel != null) query.bindString(1, peerLabel)
        // A fresh CancellationSignal is passed, and the finally block releases the query object
        // together with closing the cursor.
        return CoroutinesRoom.execute(database, false, CancellationSignal()) {
            val cursor = query(database, query, false, null)
            try {
                val result = LinkedHashMap<String, ByteArray>()
                while (cursor.moveToNext()) {
                    if (peerLabel == null) result[cursor.getString(0)] = cursor.getBlob(1)
                    else result[peerLabel] = cursor.getBlob(0)
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        }
    }
}
