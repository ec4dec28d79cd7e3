package app.media;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Per-recording state; level starts at 0 and levelState wraps that same sink.
 */
public final class VoiceSession {

    public final File file;

    public final AudioRecorder recorder;

    public final MutableStateFlow level;

    public final StateFlow levelState;

    /**
     * Volatile so a flag set on one thread is seen by others.
     */
    public volatile boolean running;

    public volatile boolean cancelled;

    public Function0 callback;

    public Deferred recordingJob;

    public VoiceSession(File file) {
        this.file = file;
        this.recorder = AudioRecorder.instance;
        this.level = StateFlowKt.MutableStateFlow(0f);
        this.levelState = FlowKt.asStateFlow(level);
    }

    /** The recorder that writes the clip into {@link #file}. */
    public final AudioRecorder getProcessor() {
        return recorder;
    }

    /** The input level of the running recording, 0 when none runs. */
    @SuppressWarnings("unchecked")
    public final MutableStateFlow<Float> getEventSink() {
        return level;
    }

    @SuppressWarnings("unchecked")
    public final StateFlow<Float> getState() {
        return levelState;
    }

    /** The recording job, whose result is the finished clip or null. */
    @SuppressWarnings("unchecked")
    public final Deferred<MediaPart> getJob() {
        return recordingJob;
    }

    public final void setJob(Deferred<MediaPart> job) {
        this.recordingJob = job;
    }

    /** Stops a running recording and drops its result. */
    public final void release() {
        cancelled = true;
        Deferred job = recordingJob;
        recordingJob = null;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
