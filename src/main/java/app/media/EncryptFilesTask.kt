/*
 * Records an outgoing message by inserting one "encrypting" state row per media part and then the
 * chat message itself.
 */
package app.media

import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo
import app.chat.dao.forCode

class EncryptFilesTask(
    private val kind: Int,
    private val cache: OutgoingMedia,
    private val key: String,
    private val name: String,
    private val files: List<MediaPart>,
) {
    public final suspend operator fun invoke() {
        val mediaItemDao = this.cache.mediaItemDao
        // Rows are keyed by message key and part index and point at that part's work file;
        // duration is clamped to 0..60000 ms, so 75000 becomes 60000.
        val states = this.files.mapIndexed { index, item ->
            val durationMs = item.durationMs.coerceIn(0, 60000)
            val emptyData = ByteArray(0)
            val path = cache.callbacks.workFile(index, key).absolutePath
            DownloadStateInfo(key, index, item.mediaType, durationMs, item.width, item.height, 0L, emptyData, "", "encrypting", path)
        }
        mediaItemDao.insertIgnore(states)
        val chatDao = this.cache.chatDao
        // The message is stamped with cache.clock(), and its kind comes from the integer code
        // through ChatMessage.forCode.
        val message = ChatMessage(key, this.name, "out", "", cache.clock(), kind = ChatMessage.forCode(this.kind))
        chatDao.insertBlocking(message)
    }
}
