package app.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapGestureJob(
    private val scaleState: MutableFloatState,
    private val offsetState: MutableState<Offset>,
    private val onTap: () -> Unit,
) {

    suspend fun run(pointerScope: PointerInputScope) {
        // Double tap is handed to DoubleTapZoomToggle with the shared zoom and offset state; a
        // single tap just calls onTap.
        pointerScope.detectTapGestures(
            onDoubleTap = DoubleTapZoomToggle(scaleState, offsetState),
            onTap = { onTap() },
        )
    }
}
