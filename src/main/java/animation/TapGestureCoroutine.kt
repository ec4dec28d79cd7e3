/*
 * Suspends while the pointer input is active and flips the shared running flag on each detected
 * tap.
 */
package animation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Toggles [running] on every tap.
 */
suspend fun PointerInputScope.tapGestureCoroutine(running: MutableState<Boolean>) {
    detectTapGestures { running.value = !running.value }
}
