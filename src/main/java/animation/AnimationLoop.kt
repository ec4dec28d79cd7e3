package animation

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

/**
 * Advances [progress] every frame until it reaches the end of the animation's
 * timing, then calls the current [onFinished]. The first time [running] is seen
 * set, progress is moved forward to the timing's start if it is still before it.
 */
suspend fun animationLoop(
    initialOffset: Float,
    animation: IconAnimation,
    progress: MutableFloatState,
    running: MutableState<Boolean>,
    onFinished: State<() -> Unit>
) {
    var offset = initialOffset
    // The first frame sets last, so elapsed time starts at 0. dt is in milliseconds.
    var last = -1L
    var clamped = false
    while (progress.floatValue < animation.timing.end) {
        withFrameNanos { nanos ->
            if (last < 0L) last = nanos
            val dt = (nanos - last) / 1E6f
            if (running.value) {
                if (!clamped) {
                    // The check runs only once, the first frame running is true. Later toggles
                    // never move offset again.
                    clamped = true
                    val time = offset + dt
                    val start = animation.timing.start
                    if (time < start) {
                        // Puts progress exactly at timing.start on this frame.
                        offset = start - dt
                    }
                }
            }
            progress.floatValue = offset + dt
        }
    }
    // Read at the end so the latest callback is called.
    onFinished.value()
}
