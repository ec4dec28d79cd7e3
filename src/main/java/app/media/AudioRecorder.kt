package app.media

import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File

/** Records voice clips from the microphone as AAC in MP4, one at a time. */
object AudioRecorder {
    @JvmField
    val instance: AudioRecorder = this

    private var current: MediaRecorder? = null

    /** Starts recording into [file]; false if the microphone can't be used (e.g. no permission). */
    @Synchronized
    fun start(file: File): Boolean {
        if (current != null) return false
        requireNotNull(file.parentFile).mkdirs()
        @Suppress("DEPRECATION")
        val recorder = MediaRecorder()
        return try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioSamplingRate(44100)
            recorder.setAudioEncodingBitRate(64000)
            recorder.setMaxDuration(60_000)
            recorder.setOutputFile(file.path)
            recorder.prepare()
            recorder.start()
            current = recorder
            true
        } catch (e: Exception) {
            recorder.release()
            file.delete()
            false
        }
    }

    /** Ends the recording; false if nothing usable was recorded. */
    @Synchronized
    fun stop(): Boolean {
        val recorder = current ?: return false
        current = null
        return try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        } finally {
            recorder.release()
        }
    }

    /** The input level of the running recording, from 0 to 1. */
    @Synchronized
    fun level(): Float = ((current?.maxAmplitude ?: 0) / 32767f).coerceIn(0f, 1f)

    /**
     * Records into [file] until [isStopped] returns true or 60 s have passed, reporting the input
     * level to [onLevel] every 100 ms; blocks the calling thread meanwhile. Returns the clip, or
     * null if the recorder failed.
     */
    fun process(file: File, isStopped: () -> Any?, onLevel: (Float) -> Unit): MediaPart? {
        if (!start(file)) return null
        val startedAt = SystemClock.elapsedRealtime()
        while (isStopped() != true && SystemClock.elapsedRealtime() - startedAt < 60_000L) {
            onLevel(level())
            Thread.sleep(100L)
        }
        val durationMs = (SystemClock.elapsedRealtime() - startedAt).coerceAtMost(60_000L).toInt()
        if (!stop()) {
            file.delete()
            return null
        }
        return MediaPart(1, file, durationMs, 0, 0)
    }
}
