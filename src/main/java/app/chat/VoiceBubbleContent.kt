/*
 * A composable lambda object that captures one media part and its display flags, then draws
 * VoiceBubble with them each time it is invoked.
 */
package app.chat

import composables.ComposableContent0

import androidx.compose.runtime.Composable
import app.chat.dao.DownloadStateInfo

/**
 * Redraws voiceBubble with the captured arguments; the incoming changed value is ignored.
 */
internal class VoiceBubbleContent(
    private val info: DownloadStateInfo,
    private val out: Boolean,
    private val isPlaying: Boolean,
    private val progress: Float?,
    private val wifi: Boolean,
    private val changedFlags: Int,
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @Composable override fun invoke() {
        // The values go in constructor order, so info, out, isPlaying, progress and wifi must keep
        // VoiceBubble's parameter order.
        VoiceBubble(
            info,
            out,
            isPlaying,
            progress,
            wifi,
        )
    }
}
