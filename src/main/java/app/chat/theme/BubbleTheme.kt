/*
 * Holds the colours, corner sizes and dimensions of chat bubbles. The colours are getters over the
 * palette rather than stored values, so each read follows the current LocalMoyuColors value.
 */
package app.chat.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.torneno.design.LocalMoyuColors
import app.torneno.design.MoyuColors

/** The colours of the message bubbles, taken from the current Moyu palette. */
object AppTheme {
    val colors: BubbleColors
        /**
         * Each read builds a new BubbleColors from LocalMoyuColors.current, so it can only be read
         * during composition.
         */
        @Composable get() = BubbleColors(LocalMoyuColors.current)
}

class BubbleColors(private val palette: MoyuColors) {
    val bubbleBackground: Color get() = palette.surfaceVariant
    val bubbleIn: Color get() = palette.surfaceVariant
    val bubbleOut: Color get() = palette.sealBackground
    /**
     * This is the one colour not taken from the palette: it is fixed black at 45% alpha.
     */
    val scrim: Color get() = Color.Black.copy(alpha = 0.45f)
    val textPrimary: Color get() = palette.onBackground
    val textSecondary: Color get() = palette.onSurfaceVariant
    val textMuted: Color get() = palette.textMuted
    val textHint: Color get() = palette.onSurfaceVariant
    val unread: Color get() = palette.error
}

object BubbleShapes {
    val radius = 16.dp
    val tail = 4.dp
}

object BubbleSizes {
    val imageMax = 240.dp
    val maxWidth = 280.dp
    val ringSize = 40.dp
    val ringStroke = 3.dp
    val playSize = 48.dp
    val minVoice = 72.dp
    val maxVoice = 220.dp
}

/** Content drawn on the dark scrim over media. */
object Palette {
    val onScrim = Color.White
}
