/*
 * Runs transform gesture detection on a pointer input scope and routes each pan and zoom event to
 * a TransformGestureHandler. The handler is built over the same shared scale, offset, image and
 * size state.
 */
package app.chat

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

internal class TransformGestureJob(
    private val zoomState: MutableFloatState,
    private val offsetState: MutableState<Offset>,
    private val imageState: State<ImageBitmap?>,
    private val sizeState: MutableState<IntSize>,
) {

    suspend fun run(pointerScope: PointerInputScope) {
        // One handler is created per run and reused for every event of the detection loop.
        val handler = TransformGestureHandler(zoomState, offsetState, imageState, sizeState)
        // With panZoomLock false, rotation is not locked out once panning or zooming starts, but
        // the handler only uses pan and zoom.
        pointerScope.detectTransformGestures(
            panZoomLock = false,
            onGesture = handler,
        )
    }
}
