/*
 * Decodes a preview bitmap from a local file. For a video it takes a frame from time zero. For
 * anything else it decodes the image scaled to a square target size. Every failure path ends in
 * null instead of throwing, so callers such as BitmapProducer only need a null check.
 */
package app.chat

import android.graphics.ImageDecoder
import android.media.MediaMetadataRetriever
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import java.io.IOException

class ThumbnailLoader(private val path: String, private val isVideo: Boolean, private val targetSize: Int) {
    fun load(): ImageBitmap? {
        val file = File(path)
        // A missing file returns null before any decoder is created.
        if (!file.exists()) return null
        return try {
            val decoded = if (isVideo) {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(path)
                        // For a time of 0 µs, the default option returns the sync frame closest to
                        // the start.
                        getFrameAtTime(0L)
                    } catch (e: RuntimeException) {
                        null
                    } finally {
                        // The retriever is released whether the frame was read or not.
                        release()
                    }
                }
            } else {
                try {
                    ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(file)
                    ) { decoder, _, _ ->
                        decoder.setTargetSize(targetSize, targetSize)
                    }
                } catch (e: IOException) {
                    null
                }
            }
            decoded?.asImageBitmap()
        } catch (t: Throwable) {
            null
        }
    }
}
