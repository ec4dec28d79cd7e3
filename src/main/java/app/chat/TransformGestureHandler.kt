/*
 * Keeps a zoomable image's scale and pan within bounds as transform gestures arrive. It reads the
 * displayed image and container size from shared state and writes the new scale and offset back.
 */
package app.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

// Applies one pinch/pan step:
//  1. scale = (scale * zoom).coerceIn(1f, 5f)
//  2. if (scale <= 1f) offset = Zero; else candidate = offset + pan, clamped to the fitted image's overflow
internal class TransformGestureHandler(
    private val zoomState: MutableFloatState,
    private val offsetState: MutableState<Offset>,
    private val imageState: State<ImageBitmap?>,
    private val sizeState: MutableState<IntSize>,
) : (Offset, Offset, Float, Float) -> Unit {

    override fun invoke(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float,
    ) {
        // Zoom is a per-event factor, so it multiplies the stored scale. For example, a scale of 4
        // with a factor of 2 gives 8, which is clamped to 5.
        val newScale = (zoomState.floatValue * zoom).coerceIn(1f, 5f)
        zoomState.floatValue = newScale

        if (newScale <= 1f) {
            offsetState.value = Offset.Zero
            return
        }

        val candidate = offsetState.value + pan
        val image = imageState.value
        val size = sizeState.value
        // The image is fitted inside the container while keeping its aspect ratio. For example, a
        // 2000x1000 image in a 1000x1000 box gets a fit of 0.5 and becomes 1000x500.
        val fitted = if (image != null && image.width > 0 && image.height > 0 &&
            size.width > 0 && size.height > 0
        ) {
            val fit = minOf(
                size.width.toFloat() / image.width.toFloat(),
                size.height.toFloat() / image.height.toFloat(),
            )
            IntSize(
                (image.width * fit).roundToInt(),
                (image.height * fit).roundToInt(),
            )
        } else {
            // Without a loaded image or a measured size, fitted is zero, so both limits below
            // become zero and the pan is held at the centre.
            IntSize.Zero
        }

        // Each limit is half the scaled image's overflow past the container. For example, 1000x500
        // at scale 2 in a 1000x1000 box gives maxX 500 and maxY 0, so vertical pan is pinned.
        val maxX = maxOf(0f, (fitted.width * newScale - size.width) / 2f)
        val maxY = maxOf(0f, (fitted.height * newScale - size.height) / 2f)
        offsetState.value = Offset(
            candidate.x.coerceIn(-maxX, maxX),
            candidate.y.coerceIn(-maxY, maxY),
        )
    }
}
