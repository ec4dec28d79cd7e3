/*
 * Chooses between the image bubble and the video bubble for one media part, and hands entry,
 * ringFrac and wifi to the chosen bubble unchanged.
 */
package app.chat

import composables.ComposableContent0

import androidx.compose.runtime.Composable
import app.chat.dao.DownloadStateInfo

/**
 * kind is fixed at construction, so a given instance always draws the same bubble type.
 */
internal class ImageOrVideoBubbleContent(
    private val entry: DownloadStateInfo,
    private val ringFrac: Float?,
    private val wifi: Boolean,
    private val changed: Int,
    private val kind: Int,
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @Composable override fun invoke() {
        // Only kind 0 draws an image. Every other value draws a video.
        when (kind) {
            0 -> ImageBubble(entry, ringFrac, wifi)
            else -> VideoBubble(entry, ringFrac, wifi)
        }
    }
}
