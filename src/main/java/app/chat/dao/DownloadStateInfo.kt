package app.chat.dao

/**
 * One media part of a message: a row of media_item, keyed by (message_id, idx). [status] is the
 * part's state column; [path] its local file, [error] its upload failure.
 */
open class DownloadStateInfo(
    val messageId: String,
    val index: Int,
    val kind: Int,
    val duration: Int,
    val width: Int,
    val height: Int,
    val size: Long,
    val blobSecret: ByteArray,
    val blobId: String,
    val status: String,
    val path: String?,
    val played: Boolean = false,
    val error: String? = null,
    val uploadSince: Long? = null,
)

/** The media_item row as the generated queries build it. */
class MediaItem(
    messageId: String, index: Int, kind: Int, duration: Int, width: Int, height: Int, size: Long,
    blobSecret: ByteArray, blobId: String, status: String, path: String?, played: Boolean,
    error: String?, uploadSince: Long?,
) : DownloadStateInfo(
    messageId, index, kind, duration, width, height, size, blobSecret, blobId, status, path, played,
    error, uploadSince,
)
