/*
 * Draws one frame of an animated icon. Each draw reads the current progress, asks the animation
 * for that frame's parameters, and then paints layers in order: the clipped body, a card, a pencil
 * with its mark, and two eyes. Later layers paint over earlier ones. Every optional layer is
 * skipped while its alpha is zero. The class is itself a function of DrawScope, so an instance can
 * be handed over directly as a drawing block.
 */
package animation

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import drawing.drawBrandCatInGrid
import theme.DesignColors

/**
 * Draws the icon for the current [progress] frame, laid out in [gridUnit]-sized
 * units around the point (50, 52), which is placed at the canvas centre.
 */
class DrawIconLambda(
    private val animation: IconAnimation,
    private val progress: MutableFloatState,
    private val paths: IconPaths,
    private val colors: DesignColors
) : (DrawScope) -> Unit {

    override operator fun invoke(scope: DrawScope): Unit = scope.drawIcon()

    private fun DrawScope.drawIcon() {
        // Progress is read inside the draw call itself, so each redraw uses whatever value the
        // animation loop last wrote.
        val p = animation.frameAt(progress.floatValue)
        val unit = gridUnit.toPx()
        // The transforms compose so that grid point (50, 52) lands on the canvas centre. For
        // example, with unit 2px and centre (100, 100), scaling maps (50, 52) to (100, 104), and
        // the translation of (0, -4) brings it to (100, 100).
        withTransform({
            translate(
                center.x - unit * 50f,
                center.y - 52f * unit
            )
            scale(unit, unit, Offset.Zero)
            // The frame's scale pivots on grid point (50, 60), so that point stays fixed while the
            // whole icon grows or shrinks.
            scale(p.scale, p.scale, Offset(50f, 60f))
        }) {
            val ink = colors.ink
            // Only the body is clipped, and its bottom edge follows the frame. Whatever part of
            // the body lies below clipBottom is hidden.
            clipRect(-20f, -40f, 120f, p.clipBottom) {
                translate(0f, p.bodyOffsetY) {
                    drawBrandCatInGrid(paths.body, ink)
                    if (p.stretchY > 0f) {
                        // The vertical stretch pivots on y = 54.5, so the stretched path keeps
                        // that line fixed and extends away from it.
                        scale(1f, p.stretchY, Offset(0f, 54.5f)) {
                            drawPath(paths.stretched, ink)
                        }
                    }
                }
            }
            if (p.cardAlpha > 0f) {
                translate(0f, p.cardOffsetY) {
                    val rect = Rect(6f, 68f, 94f, 98f)
                    val canvas = drawContext.canvas
                    // The layer applies cardAlpha once to the card and both bars as a group, so
                    // the bars do not show the card through them. It must stay paired with the
                    // restore below.
                    canvas.saveLayer(rect, Paint().also { it.alpha = p.cardAlpha })
                    drawRoundRect(colors.card, Offset(6f, 68f), Size(88f, 30f), CornerRadius(15f))
                    drawRoundRect(
                        ink.copy(alpha = 0.35f),
                        Offset(18f, 77f), Size(46f, 5f), CornerRadius(2.5f)
                    )
                    drawRoundRect(
                        ink.copy(alpha = 0.35f),
                        Offset(18f, 86f), Size(30f, 5f), CornerRadius(2.5f)
                    )
                    canvas.restore()
                }
            }
            if (p.pencilAlpha > 0f) {
                withTransform({
                    translate(-10f, p.pencilOffsetY + 128f)
                    // The pencil and mark paths are drawn in their own coordinates, scaled by this
                    // fixed factor and shifted into grid units.
                    scale(0.28295213f, 0.28295213f, Offset.Zero)
                }) {
                    val alpha = p.pencilAlpha
                    drawPath(paths.pencil, ink, alpha)
                    if (p.fillAlpha > 0f) {
                        // The mark's alpha is multiplied by the pencil's, so the mark fades out
                        // together with the pencil.
                        drawPath(paths.mark, ink, alpha * p.fillAlpha)
                    }
                    if (p.dashAlpha > 0f) {
                        drawPath(
                            path = paths.mark,
                            color = ink,
                            alpha = alpha * p.dashAlpha,
                            style = Stroke(
                                width = 5f,
                                join = StrokeJoin.Round,
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(11f, 8f))
                            )
                        )
                    }
                }
            }
            if (p.eyesAlpha > 0f) {
                translate(0f, p.eyesOffsetY) {
                    // Both eyes share one colour, which carries the frame's eye alpha.
                    val eyeColor = ink.copy(alpha = p.eyesAlpha)
                    drawRoundRect(
                        eyeColor, Offset(29f, 63f),
                        Size(13f, 10f), CornerRadius(5f)
                    )
                    drawRoundRect(
                        eyeColor, Offset(58f, 63f),
                        Size(13f, 10f), CornerRadius(5f)
                    )
                }
            }
        }
    }
}
