/*
 * Capture state for an ongoing recording, with elapsed time and an optional countdown.
 */
package app.media

data class Recording(
 val elapsedMs: Long,
 val inCancelZone: Boolean,
 val countdownSec: Int?,
) : MediaCaptureState
