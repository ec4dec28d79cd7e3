package animation

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp
import brand.BrandCatPaths

/** Size of one grid unit of the animated icon. */
val gridUnit = 1.dp

/** The animation's running part, in ms: a tap jumps to [start]; it ends at [end]. */
data class Timing(val start: Float, val end: Float)

/** The icon's values at one moment. */
class IconFrame(
    val scale: Float, val clipBottom: Float, val bodyOffsetY: Float, val stretchY: Float,
    val cardAlpha: Float, val cardOffsetY: Float, val pencilAlpha: Float, val pencilOffsetY: Float,
    val fillAlpha: Float, val dashAlpha: Float, val eyesAlpha: Float, val eyesOffsetY: Float,
)

/**
 * The icon's story: the cat opens its eyes (0-400 ms), closes them and stretches (400-800), a card
 * slides up over it (800-1200), a pencil dashes a mark on the card (1200-1600) and fills it while
 * the pencil leaves (1600-2000); the last 400 ms hold the result.
 */
class IconAnimation(val timing: Timing = Timing(400f, 2400f)) {
    fun frameAt(t: Float): IconFrame {
        fun part(from: Float, to: Float) = ((t - from) / (to - from)).coerceIn(0f, 1f)
        val intro = part(0f, 400f)
        val stretch = part(400f, 800f)
        val card = part(800f, 1200f)
        val dash = part(1200f, 1600f)
        val fill = part(1600f, 2000f)
        return IconFrame(
            scale = 0.9f + 0.1f * intro,
            clipBottom = 120f - 52f * card,
            bodyOffsetY = -6f * stretch,
            stretchY = stretch,
            cardAlpha = card,
            cardOffsetY = 20f * (1f - card),
            pencilAlpha = dash * (1f - fill),
            pencilOffsetY = -20f * dash,
            fillAlpha = fill,
            dashAlpha = dash,
            eyesAlpha = intro * (1f - stretch),
            eyesOffsetY = -6f * stretch,
        )
    }
}

/** The icon's paths: the cat's [body] and its [stretched] part, and the [pencil] with its [mark]. */
class IconPaths {
    val body = BrandCatPaths()
    val stretched: Path = parse("M12 54.5 H88 V66 H12 Z")
    val pencil: Path = parse("M120 20 L150 50 L70 130 L40 140 L50 110 Z")
    val mark: Path = parse("M60 200 Q110 150 160 200 T260 200 L260 215 Q210 170 160 215 T60 215 Z")

    private fun parse(s: String): Path = PathParser().parsePathString(s).toPath()
}
