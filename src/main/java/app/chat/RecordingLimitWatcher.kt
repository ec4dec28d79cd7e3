/*
 * Polls a HoldToTalkRecorder while it is recording. Each tick either passes the current uptime to
 * update or, once 60000 ms have passed since lastTime, sets the state to idle and reports
 * RecordingLimitReached to onAction.
 */
package app.chat

import android.os.SystemClock
import kotlinx.coroutines.delay
import app.media.IdleState
import app.media.RecordingSnapshot
import app.media.HoldToTalkRecorder

internal class RecordingLimitWatcher(
    private val sendThrottle: HoldToTalkRecorder,
    private val onAction: (RecordingLimitReached) -> Unit,
) {
    /** While recording, checks every 140 ms and stops the recording once it has run for 60 s. */
    suspend fun run() {
        // delay returns Unit, so this term only adds the wait before each check.
        while (sendThrottle.state.value is RecordingSnapshot && delay(140L) == Unit) {
            val now = SystemClock.uptimeMillis()
            var phase: RecordingLimitReached? = null
            val current = sendThrottle.state.value
            // State is read again because it may change during the delay.
            if (current is RecordingSnapshot) {
                if (now - sendThrottle.lastTime >= 60000L) {
                    sendThrottle.state.value = IdleState.instance
                    phase = RecordingLimitReached(60000L)
                } else {
                    sendThrottle.update(now)
                }
            }
            if (phase != null) {
                onAction.invoke(phase)
            }
        }
    }
}
