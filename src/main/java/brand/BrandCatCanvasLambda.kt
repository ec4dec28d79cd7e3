/*
 * Canvas draw callback that fits the cat into the largest centered square of the canvas and
 * delegates to drawBrandCat.
 */
package brand

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** קורא ל־[drawBrandCat] בתוך ה־Canvas, מצמצם לריבוע ומרכז. */
internal class BrandCatCanvasLambda(
    private val paths: BrandCatPaths,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Example: a 200×100 canvas gives s = 100, x = 50 and y = 0.
        val s = minOf(drawScope.size.width, drawScope.size.height)
        val x = (drawScope.size.width - s) / 2f
        val y = (drawScope.size.height - s) / 2f
        drawBrandCat(drawScope, paths, color, Offset(x, y), s)
    }
}
