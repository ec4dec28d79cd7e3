package app.media;

import flow.EventSink;
import flow.EventSinks;
import flow.ReadOnlySink;

/**
 * Tracks a recording against a 60 s cap; all times are measured from lastTime on the caller's
 * clock.
 */
public final class SendThrottle {
    public final float threshold;
    public final EventSink state;
    public final ReadOnlySink stateFlow;

    public long lastTime;
    public boolean sent;

    public SendThrottle(float f) {
        this.threshold = f;
        this.state = EventSinks.create(IdleState.instance);
        this.stateFlow = new ReadOnlySink(this.state);
    }

    /** Publishes the elapsed time; from 50 s on it also counts down the seconds left to 60 s. */
    public final void update(long now) {
        long elapsed = now - this.lastTime;
        Integer remainingSec = null;
        if (elapsed < 50000) {
            remainingSec = null;
        } else {
            // Rounds up to whole seconds: elapsed 50001 gives 10, 59001 gives 1, 60000 gives 0.
            int raw = (int) ((60000 - elapsed + 999) / 1000);
            // Past 60 s the value turns negative, e.g. 63000 gives -2, so it is clamped to 0.
            remainingSec = raw < 0 ? 0 : Integer.valueOf(raw);
        }
        RecordingProgress result = new RecordingProgress(elapsed, this.sent, remainingSec);
        EventSink eventSink = this.state;
        eventSink.getClass();
        eventSink.updateState(null, result);
    }

    /** Returns to idle and gives the action for the finished recording, or null if none was running. */
    public final SendRecordBlock nextAction(long now) {
        EventSink value = this.state;
        // Only a running recording yields an action; otherwise the state is left untouched.
        if (!(value.getValue() instanceof RecordingProgress)) {
            return null;
        }
        long at = now - this.lastTime;
        IdleState instance = IdleState.instance;
        value.getClass();
        // The state returns to idle before the outcome is chosen, on every branch.
        value.updateState(null, instance);
        // The sent flag wins over any length check.
        if (this.sent) {
            return CancelAction.instance;
        }
        if (at < 1000) {
            return TooShortAction.instance;
        }
        if (at > 60000) {
            // Longer recordings are capped, e.g. 75000 ms is sent as 60000.
            at = 60000;
        }
        return new SendState(at);
    }
}
