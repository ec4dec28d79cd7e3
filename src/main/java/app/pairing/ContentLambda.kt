/*
 * Picks one of four composables to show from a stored variant number.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import app.chat.UnreadDot as unreadDot
import app.start.StartScreen

internal class ContentLambda internal constructor(
    private val variant: Int,
    private val value: Int,
) {
    @Composable
    internal operator fun invoke() {
        // Value serves as both plural quantity and format argument; any variant other than 0, 1 or
        // 2, negatives included, shows the unread dot.
        when (this@ContentLambda.variant) {
            0 -> PairingPlaceholder()
            1 -> StartScreen()
            2 -> Text(
            pluralStringResource(R.plurals.media_item_count, this@ContentLambda.value, this@ContentLambda.value),
            )
            else -> unreadDot()
        }
    }
}
