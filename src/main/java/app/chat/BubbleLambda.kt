package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.dao.DownloadStateInfo

internal class BubbleLambda(
    private val entry: DownloadStateInfo,
    private val cornerRadius: Float?,
    private val autoPlay: Boolean,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, n: Int) {
        // Sets bit 0 of the changed mask before the bubble runs. This follows Compose's restart
        // convention, so the bubble recomposes instead of skipping.
        val sticky = updateChangedFlags(changed or 1)
        // Only kind 0 draws an image. Every other value draws a video.
        when (kind) {
            0 -> imageBubble(entry, cornerRadius, autoPlay, c, sticky)
            else -> videoBubble(entry, cornerRadius, autoPlay, c, sticky)
        }
    }
}
