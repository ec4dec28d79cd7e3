package app.media

/** What a picked video reports before transcoding; the rotation is as stored, in degrees. */
data class SourceVideoMeta(
    val durationMs: Long,
    val width: Int,
    val height: Int,
    val rotation: Int,
    val frameRate: Float?,
)
