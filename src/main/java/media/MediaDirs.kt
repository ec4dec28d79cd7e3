package media

import app.media.StorageFullException
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Where media files live: each message has a folder under [dirs] holding part i as "i" (the plain
 * file shown in the thread) and "i.blob" (its encrypted blob for the relay); [extraDir] holds
 * copies made for sending.
 */
class MediaDirs(@JvmField val dirs: File, @JvmField val extraDir: File) {

    /** The plain file of part [index] of [messageId]. */
    fun fileFor(index: Int, messageId: String): File = File(File(dirs, messageId), index.toString())

    fun targetFile(index: Int, messageId: String): File = fileFor(index, messageId)

    fun cachedFile(index: Int, messageId: String): File = fileFor(index, messageId)

    /** The encrypted blob of part [index] of [messageId]. */
    fun workFile(index: Int, messageId: String): File = File(File(dirs, messageId), "$index.blob")

    fun storedFile(index: Int, messageId: String): File = workFile(index, messageId)

    /** Throws [StorageFullException] unless [bytes] more fit on the media volume. */
    fun reserve(bytes: Long) {
        dirs.mkdirs()
        if (dirs.usableSpace < bytes + RESERVE_MARGIN) throw StorageFullException("storage full")
    }

    /** Copies [source] to a fresh file under [extraDir]; the caller deletes the copy. */
    fun copyForSending(source: File): File {
        reserve(source.length())
        extraDir.mkdirs()
        val copy = File(extraDir, UUID.randomUUID().toString())
        try {
            source.copyTo(copy)
        } catch (e: IOException) {
            copy.delete()
            throw e
        }
        return copy
    }

    /** Deletes the blobs of [messageId], keeping its plain files. */
    fun discardBlobs(messageId: String) {
        File(dirs, messageId).listFiles { file -> file.name.endsWith(".blob") }?.forEach { it.delete() }
    }

    /** Deletes the files of [messageId]. */
    fun discard(messageId: String) {
        File(dirs, messageId).deleteRecursively()
    }

    /** Deletes the files of [messageId]; throws if some remain. */
    fun deleteDir(messageId: String) {
        val dir = File(dirs, messageId)
        if (!dir.deleteRecursively()) throw IOException("media dir not deleted: $messageId")
    }

    private companion object {
        const val RESERVE_MARGIN = 8L * 1024 * 1024
    }
}
