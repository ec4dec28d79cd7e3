package app.media;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Per-recording state; events starts at 0 and readOnlyEvents wraps that same sink.
 */
public final class VideoSession {

    public final File file;

    public final AudioRecorder recorder;

    public final MutableStateFlow events;

    public final StateFlow readOnlyEvents;

    /**
     * Volatile so a flag set on one thread is seen by others.
     */
    public volatile boolean running;

    public volatile boolean cancelled;

    public Function0 callback;

    public Deferred flowBlock;

    public VideoSession(File file) {
        AudioRecorder recorder = AudioRecorder.instance;
        this.file = file;
        this.recorder = recorder;
        this.events = StateFlowKt.MutableStateFlow(0f);
        this.readOnlyEvents = FlowKt.asStateFlow(events);
    }

    /** The recorder that writes the clip into {@link #file}. */
    public final AudioRecorder getProcessor() {
        return recorder;
    }

    /** The input level of the running recording, 0 when none runs. */
    @SuppressWarnings("unchecked")
    public final MutableStateFlow<Float> getEventSink() {
        return events;
    }

    @SuppressWarnings("unchecked")
    public final StateFlow<Float> getState() {
        return readOnlyEvents;
    }

    /** The recording job, whose result is the finished clip or null. */
    @SuppressWarnings("unchecked")
    public final Deferred<MediaPart> getJob() {
        return flowBlock;
    }

    public final void setJob(Deferred<MediaPart> job) {
        this.flowBlock = job;
    }

    /** Stops a running recording and drops its result. */
    public final void release() {
        cancelled = true;
        Deferred job = flowBlock;
        flowBlock = null;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
