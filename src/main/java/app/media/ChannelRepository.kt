package app.media

import android.content.Context
import app.chat.dao.ChatDao
import app.chat.dao.MediaItemDao
import app.torneno.shared.chat.ChatDatabase
import androidx.room.withTransaction
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import media.CompletedState
import media.MediaDirs
import media.PendingState
import upload.MessageUploader
import upload.UploadScheduler

/**
 * Sends media messages: places the parts, records them, uploads them (now, or later through the
 * upload worker) and seals the message once all are on the relay.
 */
class ChannelRepository(
    context: Context,
    private val database: ChatDatabase,
    files: MediaDirs,
    relays: () -> List<String>,
    seal: suspend (peerUsername: String, frame: ByteArray) -> String,
    scope: CoroutineScope,
) : OutgoingMedia(context, database, files, relays, seal, scope), MessageUploader {

    val mediaItems: MediaItemDao get() = mediaItemDao
    val fileCache: MediaDirs get() = files

    fun mediaDao(): MediaItemDao = mediaItemDao

    fun chatDao(): ChatDao = chatDao

    fun gallery(): MediaDirs = files

    /** Whether the plain file of part [index] of [messageId] is on disk. */
    fun ccaExists(messageId: String, index: Int): Boolean = files.fileFor(index, messageId).exists()

    /** A new message id. */
    fun idGenerator(): String = UUID.randomUUID().toString()

    /** Emits a message id when its job ends. */
    fun wakeups(): Flow<String> = released

    /** Runs a task in one database transaction. */
    fun transactions(): suspend (EncryptFilesTask) -> Unit = { task -> database.withTransaction { task() } }

    /** Sends [items] as one message to [conversationId]. */
    suspend fun uploadAll(items: List<MediaPart>, conversationId: String): Describable =
        SendMediaMessage(items, this, conversationId)()

    /** Runs the first upload of a new message; what can't be uploaded now goes to the upload worker. */
    suspend fun finishSend(conversationId: String, messageId: String): Describable {
        val result = processMessage(messageId)
        if (result is InProgress) UploadScheduler.enqueueUpload(context, messageId)
        return result
    }

    /** The message is sealed: its blobs are on the relay and no longer needed here. */
    fun onSent(messageId: String) {
        files.discardBlobs(messageId)
    }

    /** Uploads what is left of a message and seals it when all its parts are on the relay. */
    suspend fun processMessage(messageId: String): Describable {
        val message = chatDao.getMessage(messageId) ?: return Unavailable(messageId, UploadErrorKind.DELETED)
        val shareText = message.shareText
        val parts = mediaItemDao.getMediaItems(messageId)
        if (!shareText.isNullOrEmpty()) return Sealed(messageId, shareText, summaryOf(parts))
        return try {
            for (part in parts) step(messageId, part)
            finish(messageId)
        } catch (e: Exception) {
            handleException(messageId, e)
        }
    }

    /** Downloads part [index] of an incoming message; see [BlobTransfers.fetch]. */
    suspend fun fetch(messageId: String, index: Int): java.io.File = transfers.fetch(messageId, index)

    /** Downloads part [index] of an incoming message; null when stored, else why not. */
    suspend fun download(messageId: String, index: Int): UploadErrorKind? = transfers.download(messageId, index)

    /** Waits for the message's slot and runs its upload. */
    suspend fun process(messageId: String): Describable = WaitForUploadSlot(this, messageId)()

    /** Queues the upload of a pending part. */
    suspend fun uploadItem(messageId: String, path: String?) {
        UploadScheduler.enqueueUpload(context, messageId)
    }

    override suspend fun waitForSlot(messageId: String): app.media.Outcome =
        when (WaitForUploadSlot(this, messageId)()) {
            is Sealed -> CompletedState
            is InProgress, is Rescheduled -> PendingState
            else -> CancelledState.instance
        }

    override suspend fun earliestSince(messageId: String): Long? = EarliestUploadSince(this, messageId)()

    override suspend fun giveUp(messageId: String) {
        clear(messageId, "GAVE_UP")
    }
}
