package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.dao.DownloadStateInfo

/**
 * Redraws voiceBubble with the captured arguments; the incoming changed value is ignored.
 */
internal class RecomposeActionLambda(
    private val info: DownloadStateInfo,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val progress: Float?,
    private val thirdFlag: Boolean,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The low bit is set on the captured flags so this call is treated as a forced redraw.
        MediaBubbles.voiceBubble(
            info,
            firstFlag,
            secondFlag,
            progress,
            thirdFlag,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
