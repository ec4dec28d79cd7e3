package app.chat

import app.media.MediaPart
import app.media.VoiceSession

// Detaches the running job, marks the session as cancelled and waits for the job's result;
// returns null when nothing was running.
internal class ClearPendingRequest(private val session: VoiceSession) {

    suspend fun run(): MediaPart? {
        var pendingJob = session.job

        if (pendingJob != null) {
            // Cleared before awaiting, so a second call finds no job and returns null.
            session.job = null
            session.cancelled = true
            return pendingJob.await()
        }
        return null
    }
}
