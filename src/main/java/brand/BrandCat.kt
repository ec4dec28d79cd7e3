/*
 * Draws the brand cat on a Canvas. BrandCat remembers one parsed set of paths and passes them,
 * with the color, to a draw callback that calls drawBrandCat. drawBrandCat maps the 87-unit path
 * grid onto the requested square, then paints each shape in grid units.
 */
package brand

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.semantics.clearAndSetSemantics

/** Canvas שמצייר את הקיטי בתוך [modifier], בלי סמנטיקה. */
@Composable
fun BrandCat(color: Color, modifier: Modifier) {
    // Parsed once and reused across recompositions.
    val paths = remember { BrandCatPaths() }
    Canvas(
        modifier = modifier.clearAndSetSemantics(ClearSemanticsLambda),
        onDraw = BrandCatCanvasLambda(paths, color),
    )
}

/**
 * מצייר את הקיטי ב־[offset] עם גודל [s] (גריד 87×87).
 * S = s/87; tx = (s - 82*S)/2 + offset.x - 6*S; ty = offset.y - 9.5*S; scale(S, S).
 */
fun drawBrandCat(
    drawScope: DrawScope,
    paths: BrandCatPaths,
    color: Color,
    offset: Offset,
    s: Float,
) {
    // Example: s = 87 gives S = 1, tx = offset.x - 3.5 and ty = offset.y - 9.5. With s = 174, S =
    // 2 and both shifts double.
    val S = s / 87f
    val tx = (s - 82f * S) / 2f + offset.x - 6f * S
    val ty = offset.y - 9.5f * S
    drawScope.drawContext.transform.translate(tx, ty)
    drawScope.scale(scaleX = S, scaleY = S, pivot = Offset.Zero) {
        drawBrandCatInGrid(drawScope, paths, color)
    }
    // The shift is applied directly to the scope's shared transform, so it must be undone here or
    // every later draw in this scope would be offset.
    drawScope.drawContext.transform.translate(-tx, -ty)
}

/** מצייר את גליפי הקטי בגריד של הנתיבים (אחרי scale). */
fun drawBrandCatInGrid(drawScope: DrawScope, paths: BrandCatPaths, color: Color) {
    drawScope.drawPath(paths.ears, color = color)
    // Filling and then stroking with round joins rounds the ear corners. Stroke widths are in grid
    // units and grow with S.
    drawScope.drawPath(
        paths.ears,
        color = color,
        style = Stroke(width = 7f, join = StrokeJoin.Round),
    )
    drawScope.drawPath(paths.tail, color = color)
    drawScope.drawPath(
        paths.tail,
        color = color,
        style = Stroke(width = 2f, join = StrokeJoin.Round),
    )
    drawScope.drawPath(paths.head, color = color)
    drawScope.drawPath(paths.eyes, color = color)
}
