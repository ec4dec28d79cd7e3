package app.media

import android.content.Context
import app.chat.dao.ChatDao
import app.chat.dao.DownloadStateInfo
import app.chat.dao.MediaItemDao
import app.torneno.android.R
import app.torneno.shared.chat.ChatDatabase
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaDirs
import toast.ToastMessage
import uniffi.torneno.MediaBlob
import uniffi.torneno.MediaRef
import uniffi.torneno.encodeMediaRefFrame
import uniffi.torneno.encryptMediaBlob
import upload.UploadScheduler

/**
 * The media parts of outgoing messages, from their plain files to the sealed message: encrypts
 * each part into a blob, uploads it to a relay, then seals the message's media refs for the peer.
 * One job at a time runs for a message; [prepare] takes its slot and [release] gives it back.
 *
 * [seal] encrypts a frame for a peer with that peer's session and returns the share text.
 */
open class OutgoingMedia(
    @JvmField val context: Context,
    private val database: ChatDatabase,
    @JvmField val files: MediaDirs,
    relays: () -> List<String>,
    private val seal: suspend (peerUsername: String, frame: ByteArray) -> String,
    @JvmField val scope: CoroutineScope,
    @JvmField val clock: () -> Long = System::currentTimeMillis,
) {
    val mediaItemDao: MediaItemDao get() = database.mediaDao()
    val chatDao: ChatDao get() = database.messageDao()
    val callbacks: MediaDirs get() = files

    /** Where the media jobs run. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Uploads and downloads blobs. */
    @JvmField
    val transfers = BlobTransfers(this, relays)

    private val active = MutableStateFlow<Set<String>>(emptySet())

    /** The messages whose job is running. */
    val chatIdsFlow: StateFlow<Set<String>> = active.asStateFlow()

    // Replays recent releases so a waiter that subscribes just after one still sees it.
    protected val released = MutableSharedFlow<String>(replay = 16, extraBufferCapacity = 16)

    /** Queues the upload of a message again. */
    val refresh: (String) -> Unit = { messageId -> scope.launch { UploadScheduler.enqueueUpload(context, messageId) } }

    /** Called when a re-check found the message sealed: its blobs are no longer needed. */
    val onMissing: (String) -> Unit = { messageId -> files.discardBlobs(messageId) }

    /** Takes the job slot of [messageId]; false if a job for it is running. */
    fun prepare(messageId: String): Boolean {
        while (true) {
            val current = active.value
            if (messageId in current) return false
            if (active.compareAndSet(current, current + messageId)) return true
        }
    }

    fun isKnown(messageId: String): Boolean = prepare(messageId)

    /** Runs [block] for [messageId], whose slot the caller holds, and releases the slot after. */
    suspend fun runJob(messageId: String, block: suspend () -> Describable): Describable =
        try {
            withContext(dispatcher) { block() }
        } finally {
            release(messageId)
        }

    suspend fun runFetch(messageId: String, block: suspend () -> Describable): Describable = runJob(messageId, block)

    suspend fun release(messageId: String) {
        active.update { it - messageId }
        released.emit(messageId)
    }

    /** The plain file of a part; a missing one can't be sent. */
    suspend fun resolve(messageId: String, info: DownloadStateInfo): File {
        val file = files.fileFor(info.index, messageId)
        if (!file.exists()) throw UploadException(UploadErrorKind.NOT_READY, null)
        return file
    }

    /** Encrypts a part into its blob file and records the blob; the part is then "uploading". */
    suspend fun transcode(info: DownloadStateInfo): MediaBlob {
        val file = resolve(info.messageId, info)
        val blob = encryptMediaBlob(file.readBytes(), info.kind.toUByte())
        files.reserve(blob.blob.size.toLong())
        files.workFile(info.index, info.messageId).writeBytes(blob.blob)
        mediaItemDao.setUploaded(blob.blobSecret, blob.blobId, blob.blob.size.toLong(), info.messageId, info.index)
        return blob
    }

    /** Notes when the part's upload began; the upload worker gives up six hours after. */
    suspend fun configure(messageId: String, info: DownloadStateInfo) {
        if (info.uploadSince == null) mediaItemDao.updateTimestampState(clock(), messageId, info.index)
    }

    /** Brings one part to the relay: encrypts it if needed, then uploads it. */
    suspend fun step(messageId: String, info: DownloadStateInfo) {
        if (info.status == "sealed" || info.status == "failed") return
        if (info.status == "encrypting") transcode(info)
        configure(messageId, info)
        transfers.send(messageId, info.index)
        mediaItemDao.updatePartState("sealed", messageId, info.index, 0)
    }

    /** Turns a failed step into a result: network trouble is retried later, the rest is final. */
    suspend fun handleException(messageId: String, error: Exception): Describable {
        if (error is CancellationException) throw error
        val kind = when (error) {
            is UploadException -> error.kind
            is StorageFullException -> UploadErrorKind.STORAGE_FULL
            is IOException -> UploadErrorKind.NOT_READY
            else -> throw error
        }
        if (kind == UploadErrorKind.NETWORK || kind == UploadErrorKind.RATE_LIMITED || kind == UploadErrorKind.SERVER) {
            return InProgress(messageId)
        }
        clear(messageId, kind.name)
        return UploadFailed(messageId, kind)
    }

    /** Seals a message whose parts are all on the relay. */
    suspend fun finish(messageId: String): Describable {
        val message = chatDao.getMessage(messageId) ?: return Unavailable(messageId, UploadErrorKind.DELETED)
        return statusFor(message.peerUsername, messageId)
    }

    /**
     * The state of a message not sealed yet: sealed now if all its parts are on the relay, in
     * progress while some are not, failed if one failed.
     */
    suspend fun statusFor(peerUsername: String, messageId: String): Describable {
        val parts = mediaItemDao.getMediaItems(messageId)
        if (parts.isEmpty()) return Unavailable(messageId, UploadErrorKind.NOT_READY)
        val failed = parts.firstOrNull { it.status == "failed" }
        if (failed != null) {
            val kind = UploadErrorKind.entries.firstOrNull { it.name == failed.error } ?: UploadErrorKind.NOT_READY
            return UploadFailed(messageId, kind)
        }
        if (parts.any { it.status != "sealed" }) return InProgress(messageId)
        val refs = parts.map {
            MediaRef(it.kind.toUByte(), it.duration.toUShort(), it.width.toUShort(), it.height.toUShort(), it.size.toUInt(), it.blobSecret)
        }
        val shareText = seal(peerUsername, encodeMediaRefFrame(refs))
        chatDao.setShareText(shareText, messageId)
        return Sealed(messageId, shareText, summaryOf(parts))
    }

    /** Deletes the message's blobs; with a [failure], its parts not on the relay are marked failed. */
    suspend fun clear(messageId: String, failure: String?) {
        if (failure != null) {
            for (part in mediaItemDao.getMediaItems(messageId)) {
                if (part.status != "sealed") mediaItemDao.updatePartState(failure, messageId, part.index, 2)
            }
        }
        files.discardBlobs(messageId)
    }

    protected fun summaryOf(parts: List<DownloadStateInfo>): ToastMessage = when (parts.firstOrNull()?.kind) {
        1 -> ToastMessage(R.string.media_summary_voice)
        3 -> ToastMessage(R.string.media_summary_video)
        else -> ToastMessage(R.string.media_summary_photos, parts.size)
    }
}
