package app.pairing2

import android.content.Context
import android.net.Uri
import app.chat.ImageReencoder
import app.media.MediaPart
import app.media.VideoCompressor
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads picked or captured media and prepares it for sending in the app's cache ("outgoing"). */
class ContentLoader(@JvmField val context: Context) {
    private val outgoing: File get() = File(context.cacheDir, "outgoing")

    fun openInputStream(uri: Uri): InputStream =
        context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())

    /** Re-encodes an image (at most 1920 px, orientation applied, no metadata). */
    suspend fun importImage(uri: Uri): MediaPart = withContext(Dispatchers.IO) {
        ImageReencoder(storeFile("webp"), this@ContentLoader, uri).reencode()
    }

    /** Transcodes a video. */
    suspend fun importMedia(uri: Uri): MediaPart = VideoCompressor(context).compressVideo(uri, storeFile("mp4"))

    /** Copies the content at [uri] into the outgoing folder. */
    suspend fun loadFile(uri: Uri): File = withContext(Dispatchers.IO) {
        val file = storeFile("bin")
        openInputStream(uri).use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    }

    /** A new file in the outgoing folder. */
    suspend fun storeFile(extension: String): File = withContext(Dispatchers.IO) {
        outgoing.mkdirs()
        File(outgoing, UUID.randomUUID().toString() + "." + extension)
    }

    /** Deletes what is left in the outgoing folder once a send is over. */
    fun release() {
        outgoing.listFiles()?.forEach { it.delete() }
    }
}
