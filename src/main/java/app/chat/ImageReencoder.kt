/*
 * Re-encodes an image from a content Uri into a size-capped, orientation-corrected file for
 * sending. reencode opens the Uri three times through the loader. The first pass reads only the
 * bounds, the second reads the EXIF orientation and the third does the subsampled decode. It then
 * scales, rotates or mirrors the bitmap, compresses it with BitmapCompressor and checks the
 * result's chunks against PrivacyBoxTypes.forbiddenBoxes before writing it to outputFile.
 */
package app.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import app.media.BitmapCompressor
import app.media.MediaPart
import app.media.MediaRejectedException
import app.media.PrivacyBoxTypes
import app.pairing2.ContentLoader
import app.torneno.android.R
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt

internal class ImageReencoder(
    private val outputFile: File,
    private val loader: ContentLoader,
    private val uri: Uri,
) {
    fun reencode(): MediaPart {
        val openStream = { loader.openInputStream(uri) }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        openStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        // A failed bounds-only decode leaves non-positive dimensions, so unreadable input is
        // rejected before any pixel memory is allocated.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw MediaRejectedException(R.string.chat_image_decode_failed)
        }

        // Missing or unreadable EXIF falls back to normal orientation instead of failing the
        // import.
        val orientation = runCatching {
            openStream().use { stream ->
                ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            }
        }.getOrElse { ExifInterface.ORIENTATION_NORMAL }

        // The sample doubles while another halving would still leave the longest side at 1920 or
        // more. For 5000 px, 5000/2=2500 passes and 5000/4=1250 stops, so sample is 2 and the
        // decode is about 2500 px.
        var sample = 1
        while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1920) {
            sample *= 2
        }
        val decodeOpts = BitmapFactory.Options().apply { inSampleSize = sample }
        var bitmap = openStream().use { BitmapFactory.decodeStream(it, null, decodeOpts) }
            ?: throw MediaRejectedException(R.string.chat_image_decode_failed)

        // Subsampling only gets within a factor of two, so the exact 1920 cap is applied here. For
        // example, 2500x1875 scales by 0.768 to 1920x1440, and coerceAtLeast keeps a very thin
        // side from reaching zero.
        val largestSide = max(bitmap.width, bitmap.height)
        if (largestSide > 1920) {
            val scale = 1920f / largestSide
            val width = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
            val height = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        }

        // With ORIENTATION_NORMAL or an unrecognised value, no branch matches and the matrix stays
        // identity.
        val transform = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> transform.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> transform.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                transform.setRotate(180f)
                transform.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                transform.setRotate(90f)
                transform.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> transform.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                transform.setRotate(-90f)
                transform.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> transform.setRotate(-90f)
        }
        // The range spans the seven non-normal EXIF codes, so an upright image skips the extra
        // bitmap copy.
        if (orientation in ExifInterface.ORIENTATION_FLIP_HORIZONTAL..ExifInterface.ORIENTATION_ROTATE_270) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, transform, true)
        }

        // If the output contains any forbidden chunk or is not RIFF/WEBP, an exception is thrown
        // and nothing is written to disk.
        val encoded = BitmapCompressor.invoke(bitmap)
        val forbiddenBoxes = forbiddenChunks(encoded)
        if (forbiddenBoxes.isNotEmpty()) {
            error("re-encoded WebP must be clean WebP without EXIF/XMP")
        }
        // parentFile is null for a bare relative name, and requireNotNull turns that into an
        // exception before any write.
        requireNotNull(outputFile.parentFile).mkdirs()
        outputFile.writeBytes(encoded)
        // Width and height are read after the transform, so a 90-degree rotation reports swapped
        // dimensions.
        return MediaPart(2, outputFile, 0, bitmap.width, bitmap.height)
    }

    /**
     * Returns NOT_WEBP when the 12-byte RIFF....WEBP header is absent. Otherwise it returns the
     * tag of each top-level chunk found in the forbidden set, and an empty list means the output
     * passes.
     */
    private fun forbiddenChunks(bytes: ByteArray): List<String> {
        if (bytes.size < 12) {
            return listOf("NOT_WEBP")
        }
        if (String(bytes, 0, 4, Charsets.US_ASCII) != "RIFF" || String(bytes, 8, 4, Charsets.US_ASCII) != "WEBP") {
            return listOf("NOT_WEBP")
        }
        val found = ArrayList<String>()
        var offset = 12L
        // Each RIFF chunk: 4-byte tag, 4-byte little-endian size, payload padded to an even length.
        while (offset + 8 <= bytes.size) {
            val pos = offset.toInt()
            // The size is built as an unsigned 32-bit value in a Long, so a set high bit never
            // makes it negative and the offset never moves backward.
            val size = (bytes[pos + 4].toLong() and 0xffL) or
                ((bytes[pos + 5].toLong() and 0xffL) shl 8) or
                ((bytes[pos + 6].toLong() and 0xffL) shl 16) or
                ((bytes[pos + 7].toLong() and 0xffL) shl 24)
            val tag = String(bytes, pos, 4, Charsets.US_ASCII)
            if (tag in PrivacyBoxTypes.forbiddenBoxes) {
                found.add(tag)
            }
            // Odd sizes take one pad byte, so a 13-byte chunk advances 8+13+1=22. A size that runs
            // past the end ends the loop on the next check.
            offset += 8 + size + (size and 1L)
        }
        return found
    }
}
