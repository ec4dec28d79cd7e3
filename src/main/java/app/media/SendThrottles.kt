package app.media

import java.io.File
import kotlinx.coroutines.flow.first

/** Waits until the recording ends; if it ended by reaching its cap rather than by [SendThrottle.stop], stops it and returns the clip. */
internal suspend fun awaitAutoStop(throttle: SendThrottle): File? {
    throttle.state.first { it !is Recording }
    return throttle.stop()
}
