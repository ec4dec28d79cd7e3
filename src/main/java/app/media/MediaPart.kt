package app.media

import java.io.File

/**
 * One prepared media part ready to send: kind 1 voice, 2 image, 3 video; the duration is in
 * milliseconds (0 for images).
 */
data class MediaPart(
    val kind: Int,
    val file: File,
    val durationMs: Int,
    val width: Int,
    val height: Int,
) {
    /** The kind as stored in media_item.kind. */
    val mediaType: Int get() = kind
}
