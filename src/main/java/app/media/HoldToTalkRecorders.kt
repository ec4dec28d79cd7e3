package app.media

import java.io.File
import kotlinx.coroutines.flow.first

/** Waits until the recording ends; if it ended by reaching its cap rather than by [HoldToTalkRecorder.stop], stops it and returns the clip. */
internal suspend fun awaitAutoStop(recorder: HoldToTalkRecorder): File? {
    recorder.state.first { it !is Recording }
    return recorder.stop()
}
