/*
 * Shrinks a video for sending. It reads metadata on the IO dispatcher, rejects long clips and
 * computes an even-sized target. It then exports on the Main dispatcher with HEVC when an encoder
 * lists it, and AVC otherwise. Certain HEVC failures fall back once to AVC. An oversized result or
 * unreadable output metadata deletes the output file before throwing MediaRejectedException.
 * getFrameRate is a separate helper that reads a video track's frame rate.
 */
package app.media

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import app.media.MediaPart
import app.media.VideoCodecChoice
import app.media.VideoSize
import app.torneno.android.R
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoCompressor(val context: Context) {

    /**
     * Transcodes [sourceUri] into [outputFile], scaling it down so that the short side
     * is at most [MAX_SHORT_DIMENSION] pixels.
     *
     * HEVC is used when the device reports an HEVC encoder, AVC otherwise. Certain HEVC
     * export failures are retried once with AVC.
     *
     * @throws MediaRejectedException when the video is longer than 60s, the exported
     *   file is too large, or the export fails.
     */
    suspend fun compressVideo(
        sourceUri: Uri,
        outputFile: File,
    ): MediaPart {
        val meta = withContext(Dispatchers.IO) { ReadUriMetaCoroutine(context, sourceUri).read() }
        // Integer division truncates, so 60,999 ms gives 60 s and passes, while 61,000 ms gives 61
        // and is rejected.
        val durationSec = meta.durationMs / 1000
        if (durationSec > MAX_DURATION_SEC) {
            throw MediaRejectedException(
                R.string.alert_download_video_too_long
            )
        }
        // requireNotNull throws if outputFile has no parent; mkdirs creates missing directories
        // before the export writes there.
        requireNotNull(outputFile.parentFile).mkdirs()
        val videoSize = if (meta.width > 0 && meta.height > 0) {
            // Normalises any rotation, negatives included, into 0..359. For example, -90 becomes
            // 270, which swaps width and height into the displayed orientation.
            val rotation = ((meta.rotation % 360) + 360) % 360
            val rotated = rotation == 90 || rotation == 270
            val w = if (rotated) meta.height else meta.width
            val h = if (rotated) meta.width else meta.height
            var outWidth = w
            var outHeight = h
            val shortSide = min(w, h)
            if (shortSide > MAX_SHORT_DIMENSION) {
                val longSide = max(w, h)
                // Long arithmetic keeps the product from overflowing Int. For example, 1920x1080
                // has a short side of 1080, so scaledLong is 1920*720/1080 = 1280 and the output
                // is 1280x720.
                val scaledLong = (longSide.toLong() * MAX_SHORT_DIMENSION / shortSide).toInt()
                // The smaller side gets the cap, so orientation is kept; a square frame takes this
                // branch.
                if (w <= h) {
                    outWidth = MAX_SHORT_DIMENSION
                    outHeight = scaledLong
                } else {
                    outWidth = scaledLong
                    outHeight = MAX_SHORT_DIMENSION
                }
            }
            // Odd values are rounded down to even and floored at MIN_DIMENSION, so 721 becomes 720
            // and 1 becomes 2.
            VideoSize(
                max(MIN_DIMENSION, outWidth - outWidth % 2),
                max(MIN_DIMENSION, outHeight - outHeight % 2),
            )
        } else {
            // Without usable dimensions the size is null and is passed to the export as is.
            null
        }
        // The frame rate is limited to 30 when it is unknown or above 30.
        val limitFrameRate = meta.frameRate == null || meta.frameRate > 30f
        val supportedTypes = withContext(Dispatchers.IO) {
            encoderSupportedTypes()
        }
        // The encoder MIME list is matched case-insensitively, and the codec is chosen once per
        // call.
        val codec = if (supportedTypes.any { it.equals(MediaFormat.MIMETYPE_VIDEO_HEVC, ignoreCase = true) }) {
            hevcPreset
        } else {
            avcPreset
        }
        try {
            withContext(Dispatchers.Main) {
                TransformerExport(
                    context,
                    codec,
                    sourceUri,
                    outputFile,
                    limitFrameRate,
                    videoSize,
                ).run()
            }
        } catch (e: VideoExportException) {
            // Only an HEVC failure with a code in 4000..4999 or 7000..7999 earns one AVC retry
            // into the same outputFile. An AVC failure or any other code is rejected at once.
            if (codec.mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC && (e.code in 4000..4999 || e.code in 7000..7999)) {
                try {
                    withContext(Dispatchers.Main) {
                        TransformerExport(
                            context,
                            avcPreset,
                            sourceUri,
                            outputFile,
                            limitFrameRate,
                            videoSize,
                        ).run()
                    }
                } catch (retryError: VideoExportException) {
                    throw MediaRejectedException(R.string.alert_upload_transcode_failed)
                }
            } else {
                throw MediaRejectedException(R.string.alert_upload_transcode_failed)
            }
        }
        // The size check runs after whichever export succeeded; the file is deleted so no
        // oversized output stays behind.
        if (outputFile.length() > MAX_OUTPUT_BYTES) {
            outputFile.delete()
            // Exported file is too large.
            throw MediaRejectedException(R.string.media_video_too_large)
        }
        val outputMeta = try {
            // Duration and dimensions are read from the exported file, because the export may have
            // rescaled the source.
            withContext(Dispatchers.IO) { ReadMetaCoroutine(this@VideoCompressor, outputFile).read() }
        } catch (e: MediaRejectedException) {
            outputFile.delete()
            throw e
        }
        // The duration is clamped to 0..60,000 ms before it is narrowed, so the Int conversion
        // cannot overflow.
        return MediaPart(
            3,
            outputFile,
            outputMeta.durationMs.coerceIn(0L, 60_000L).toInt(),
            outputMeta.width,
            outputMeta.height,
        )
    }

    /**
     * Returns the first video track's frame rate, or null when there is no video track, no
     * frame-rate key, or any exception while reading.
     */
    fun getFrameRate(uri: Uri): Float? {
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(context, uri, null)
            // Tracks are checked in order, and the first whose MIME starts with video/ is used.
            val format = (0 until extractor.trackCount)
                .map { index -> extractor.getTrackFormat(index) }
                .firstOrNull { trackFormat ->
                    trackFormat.getString(MediaFormat.KEY_MIME)
                        ?.startsWith("video/") == true
                } ?: return null
            if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) return null
            // The rate may be stored as an integer or a float; a float makes getInteger throw
            // ClassCastException, which falls back to getFloat.
            return try {
                format.getInteger(MediaFormat.KEY_FRAME_RATE).toFloat()
            } catch (e: ClassCastException) {
                format.getFloat(MediaFormat.KEY_FRAME_RATE)
            }
        } catch (e: Exception) {
            null
        } finally {
            // Runs on every path, including the early null returns.
            extractor.release()
        }
    }

    companion object {
        val hevcPreset = VideoCodecChoice(MediaFormat.MIMETYPE_VIDEO_HEVC, 1_800_000)
        /**
         * The AVC preset is also the fallback target for a failed HEVC export.
         */
        val avcPreset = VideoCodecChoice(MediaFormat.MIMETYPE_VIDEO_AVC, 2_500_000)

        private const val MAX_DURATION_SEC = 60L
        private const val MAX_SHORT_DIMENSION = 720
        private const val MIN_DIMENSION = 2
        private const val MAX_OUTPUT_BYTES = 31_457_230L
    }
}
