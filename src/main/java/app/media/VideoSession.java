package app.media;

import java.io.File;

import callbacks.Callback;
import concurrency.SessionFlowBlock;
import flow.EventSink;
import flow.EventSinks;
import flow.ReadOnlySink;

/**
 * Per-recording state; events starts at 0 and readOnlyEvents wraps that same sink.
 */
public final class VideoSession {

    public final File file;

    public final AudioRecorder recorder;

    public final EventSink events;

    public final ReadOnlySink readOnlyEvents;

    /**
     * Volatile so a flag set on one thread is seen by others.
     */
    public volatile boolean running;

    public volatile boolean cancelled;

    public Callback callback;

    public SessionFlowBlock flowBlock;

    public VideoSession(File file) {
        AudioRecorder recorder = AudioRecorder.instance;
        this.file = file;
        this.recorder = recorder;
        this.events = EventSinks.create(0f);
        this.readOnlyEvents = new ReadOnlySink(events);
    }
}
