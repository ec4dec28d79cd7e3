package app.media

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import uniffi.torneno.TornenoException
import uniffi.torneno.decryptMediaBlob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves media blobs to and from the relays: PUT {relay}/b/{blob id} uploads a blob, GET the same
 * path fetches it. Relays are tried in their configured order.
 */
class BlobTransfers(private val store: OutgoingMedia, private val relays: () -> List<String>) {

    /** Uploads the blob of part [index] of [messageId]. */
    suspend fun send(messageId: String, index: Int) {
        val part = store.mediaItemDao.getMediaItem(messageId, index)
            ?: throw UploadException(UploadErrorKind.DELETED, null)
        val blob = store.files.workFile(index, messageId)
        if (!blob.exists()) throw UploadException(UploadErrorKind.NOT_READY, null)
        var failure = UploadException(UploadErrorKind.NOT_READY, null)
        for (base in relays()) {
            try {
                withContext(Dispatchers.IO) { put("$base/b/${part.blobId}", blob) }
                return
            } catch (e: UploadException) {
                // Only trouble on that relay's side is worth trying the next one.
                if (e.kind != UploadErrorKind.NETWORK && e.kind != UploadErrorKind.SERVER) throw e
                failure = e
            }
        }
        throw failure
    }

    private fun put(url: String, blob: File) {
        val conn = try {
            URL(url).openConnection() as HttpURLConnection
        } catch (cause: IOException) {
            throw UploadException(UploadErrorKind.NETWORK, cause)
        }
        conn.connectTimeout = 15000
        conn.readTimeout = 60000
        conn.instanceFollowRedirects = false
        try {
            conn.requestMethod = "PUT"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/octet-stream")
            conn.setFixedLengthStreamingMode(blob.length())
            conn.outputStream.use { out -> blob.inputStream().use { it.copyTo(out) } }
            val status = conn.responseCode
            if (status !in 200..299) throw UploadException(UploadUrlUtils.statusToErrorKind(status), null)
        } catch (cause: UploadException) {
            throw cause
        } catch (cause: IOException) {
            throw UploadException(UploadErrorKind.NETWORK, cause)
        } finally {
            conn.disconnect()
        }
    }

    /** Downloads every part of an incoming message that is not stored yet. */
    suspend fun start(messageId: String) {
        for (part in store.mediaItemDao.getMediaItems(messageId)) {
            if (part.status == "awaiting" || part.status == "failed") download(messageId, part.index)
        }
    }

    /** Downloads part [index] of [messageId]; null when it is stored, else why it is not. */
    suspend fun download(messageId: String, index: Int): UploadErrorKind? =
        try {
            fetch(messageId, index)
            null
        } catch (e: UploadException) {
            e.kind
        }

    /**
     * Fetches part [index] of [messageId], decrypts it and stores it as [target] (by default its
     * file in the media folders); the part is then "ready". A blob the relays no longer have marks
     * it "expired", other failures put it back to "awaiting".
     */
    suspend fun fetch(messageId: String, index: Int, onProgress: ProgressCallback? = null, target: File? = null): File {
        val dao = store.mediaItemDao
        val part = dao.getMediaItem(messageId, index) ?: throw UploadException(UploadErrorKind.DELETED, null)
        val out = target ?: store.files.fileFor(index, messageId)
        if (part.status == "ready" && out.exists()) return out
        dao.updatePartState("downloading", messageId, index, 0)
        try {
            val plain = decryptMediaBlob(load(part.blobId, part.size, onProgress ?: {}), part.blobSecret, part.kind.toUByte())
            store.files.reserve(plain.size.toLong())
            requireNotNull(out.parentFile).mkdirs()
            val partial = File(out.path + ".part")
            partial.writeBytes(plain)
            if (!partial.renameTo(out)) throw IOException("can't store $out")
        } catch (e: UploadException) {
            dao.updatePartState(if (e.kind == UploadErrorKind.GONE) "expired" else "awaiting", messageId, index, 0)
            throw e
        } catch (e: TornenoException) {
            dao.updatePartState("failed", messageId, index, 0)
            throw UploadException(UploadErrorKind.REJECTED, e)
        } catch (e: IOException) {
            dao.updatePartState("awaiting", messageId, index, 0)
            throw UploadException(if (e is StorageFullException) UploadErrorKind.STORAGE_FULL else UploadErrorKind.NOT_READY, e)
        }
        dao.updatePartState(out.absolutePath, messageId, index, 1)
        return out
    }

    /** Fetches blob [blobId] of [size] bytes from the first relay that has it. */
    suspend fun load(blobId: String, size: Long, onProgress: ProgressCallback): ByteArray {
        var failure = UploadException(UploadErrorKind.NOT_READY, null)
        for (base in relays()) {
            try {
                return withContext(Dispatchers.IO) { HttpDownloader(this@BlobTransfers, blobId, size, onProgress)(base) }
            } catch (e: UploadException) {
                // A relay that lacks the blob doesn't hide a network failure on another.
                if (e.kind != UploadErrorKind.GONE || failure.kind == UploadErrorKind.NOT_READY) failure = e
            }
        }
        throw failure
    }
}
