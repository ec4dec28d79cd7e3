package app.media

import android.content.Context
import android.net.Uri
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.DefaultMuxer
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.Transformer
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Exports a video to [file] with a Media3 [Transformer].
 *
 * This class sets up the [Transformer] and bridges its callback-based API
 * to a suspending function.
 *
 * @property compressor  Supplies the context used for the encoder factory and the transformer.
 * @property codec   Specifies the output video MIME type.
 * @property uri         The input video URI.
 * @property file        The output file where the exported video will be written.
 * @property limitFrameRate When set, frames are dropped to at most 30 per second before resizing.
 * @property outputSize   Optional output width and height; without it the video is scaled to a height of 720.
 *
 * **Note:**
 * - The transformer runs on the calling thread's looper, or on the main looper when the
 *   calling thread has none, and must be started from that thread.
 */
internal class TransformerExport(
    private val compressor: VideoCompressor,
    private val codec: VideoCodecChoice,
    private val uri: Uri?,
    private val file: File,
    private val limitFrameRate: Boolean,
    private val outputSize: VideoSize?
) {

    constructor(context: Context, codec: VideoCodecChoice, uri: Uri?, file: File, limitFrameRate: Boolean, outputSize: VideoSize?) :
        this(VideoCompressor(context), codec, uri, file, limitFrameRate, outputSize)

    /** Same as [export]. */
    suspend fun run() = export()

    /**
     * Starts the video export using [Transformer] and suspends until [ExportListener]
     * resumes the continuation.
     *
     * @throws IllegalArgumentException If the MIME type from [VideoCodecChoice] is not a video MIME type
     *   or is not supported by the muxer.
     * @throws IllegalStateException If the transformer is started from a thread other than its looper's.
     */
    suspend fun export(): Unit = suspendCancellableCoroutine { cont ->
        val encoderFactory = (
            DefaultEncoderFactory.Builder(compressor.context).setEnableFallback(true).build()
        )
        val muxerFactory = DefaultMuxer.Factory()
        val context = compressor.context.applicationContext

        // Audio is always re-encoded as AAC, whatever the chosen video type.
        val transformer = Transformer.Builder(context)
            .setVideoMimeType(codec.mimeType)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .addListener(ExportListener(cont, file))
            .setEncoderFactory(encoderFactory)
            .setMuxerFactory(muxerFactory)
            .build()

        // Effects apply in list order, so the optional effect runs before resizing.
        val videoEffects = buildList<Effect> {
            if (limitFrameRate) add(FrameDropEffect.createDefaultFrameDropEffect(30f))
            add(
                if (outputSize == null) {
                    // Only the height is fixed and the width follows the input aspect ratio, e.g.
                    // 1920x1080 becomes 1280x720.
                    Presentation.createForHeight(720)
                } else {
                    // Stretching gives exactly width x height, so the aspect ratio may change.
                    Presentation.createForWidthAndHeight(
                        outputSize.width,
                        outputSize.height,
                        Presentation.LAYOUT_STRETCH_TO_FIT
                    )
                }
            )
        }
        // The audio effect list is empty; only video effects apply.
        val editedMediaItem = EditedMediaItem.Builder(MediaItem.Builder().setUri(uri).build())
            .setEffects(Effects(emptyList(), videoEffects))
            .build()
        // HDR input is tone-mapped to SDR with OpenGL.
        val composition = Composition.Builder(EditedMediaItemSequence.Builder(editedMediaItem).build())
            .setHdrMode(Composition.HDR_MODE_TONE_MAP_HDR_TO_SDR_USING_OPEN_GL)
            .build()

        // Cancellation is registered after start, so a cancelled export stops the transformer and
        // removes the partial output. If the coroutine is already cancelled, the handler runs at
        // once.
        transformer.start(composition, file.absolutePath)
        cont.invokeOnCancellation {
            transformer.cancel()
            file.delete()
        }
    }
}
