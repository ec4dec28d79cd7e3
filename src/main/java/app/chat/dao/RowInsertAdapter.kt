/*
 * Room insertion adapter that serves two tables through one class. createQuery picks the SQL text
 * from kind, and bind fills the placeholders from whatever entity arrives. The kind given at
 * construction and the entity type must agree, because bind goes by the entity's runtime type, not
 * by kind.
 */
package app.chat.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** Inserts rows: kind 0 a [ChatMessage] into chat_message, any other a [DownloadStateInfo] into media_item, keeping an existing one. */
class RowInsertAdapter(database: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<Any>(database) {
    /**
     * OR ABORT makes inserting a second message with an existing id fail with a constraint error,
     * while media rows use OR IGNORE.
     */
    override fun createQuery(): String = if (kind == 0) {
        "INSERT OR ABORT INTO `chat_message` (`id`,`peer_username`,`direction`,`body`,`timestamp`,`status`,`kind`,`share_text`) VALUES (?,?,?,?,?,?,?,?)"
    } else {
        "INSERT OR IGNORE INTO `media_item` (`message_id`,`idx`,`kind`,`dur_ms`,`width`,`height`,`byte_len`,`blob_secret`,`blob_id`,`state`,`local_path`,`played`,`upload_failure`,`upload_since`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // Any entity that is not a ChatMessage falls through to the cast below, which throws for
        // any other type.
        if (entity is ChatMessage) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.peerUsername)
            statement.bindString(3, entity.direction)
            statement.bindString(4, entity.body)
            statement.bindLong(5, entity.timestamp)
            statement.bindString(6, entity.status)
            statement.bindString(7, entity.kind)
            // Positions are 1-based and follow the column list, and a null shareText is bound as
            // SQL NULL.
            entity.shareText?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
            return
        }
        val item = entity as DownloadStateInfo
        statement.bindString(1, item.messageId)
        statement.bindLong(2, item.index.toLong())
        statement.bindLong(3, item.kind.toLong())
        statement.bindLong(4, item.duration.toLong())
        statement.bindLong(5, item.width.toLong())
        statement.bindLong(6, item.height.toLong())
        statement.bindLong(7, item.size)
        statement.bindBlob(8, item.blobSecret)
        statement.bindString(9, item.blobId)
        statement.bindString(10, item.status)
        item.path?.let { statement.bindString(11, it) } ?: statement.bindNull(11)
        // SQLite has no boolean type, so played is stored as 1 or 0.
        statement.bindLong(12, if (item.played) 1L else 0L)
        item.error?.let { statement.bindString(13, it) } ?: statement.bindNull(13)
        item.uploadSince?.let { statement.bindLong(14, it) } ?: statement.bindNull(14)
    }
}
