package app.media;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

import android.os.SystemClock;

import java.io.File;
import java.util.UUID;

import kotlin.coroutines.Continuation;

/**
 * Tracks a recording against a 60 s cap; all times are measured from lastTime on the caller's
 * clock.
 */
public final class HoldToTalkRecorder {
    public final float threshold;
    public final MutableStateFlow state;
    public final StateFlow stateFlow;

    public long lastTime;
    public boolean inCancelZone;

    public HoldToTalkRecorder(float threshold) {
        this.threshold = threshold;
        this.state = StateFlowKt.MutableStateFlow(IdleState.instance);
        this.stateFlow = FlowKt.asStateFlow(this.state);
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
        Recording result = new Recording(elapsed, this.inCancelZone, remainingSec);
        this.state.setValue(result);
        if (session != null) session.level.setValue(session.recorder.level());
    }

    /** Returns to idle and gives the action for the finished recording, or null if none was running. */
    public final RecordingAction nextAction(long now) {
        MutableStateFlow value = this.state;
        // Only a running recording yields an action; otherwise the state is left untouched.
        if (!(value.getValue() instanceof Recording)) {
            return null;
        }
        long at = now - this.lastTime;
        // The state returns to idle before the outcome is chosen, on every branch.
        value.setValue(IdleState.instance);
        // The cancel-zone flag wins over any length check.
        if (this.inCancelZone) {
            return CancelAction.instance;
        }
        if (at < 1000) {
            return TooShortAction.instance;
        }
        if (at > 60000) {
            // Longer recordings are capped, e.g. 75000 ms is sent as 60000.
            at = 60000;
        }
        return new SendAction(at);
    }

    /** The session and clip of the running recording, and the action its end gave. */
    private VoiceSession session;
    private File clip;
    private RecordingAction lastAction;

    /** The same flow as {@link #state}. */
    public final MutableStateFlow getMutableState() {
        return state;
    }

    /** Starts recording a clip into the session's folder; false if the microphone can't be used. */
    public final synchronized boolean start(VoiceSession session) {
        if (clip != null) {
            return false;
        }
        File file = new File(session.file, UUID.randomUUID() + ".m4a");
        if (!session.recorder.start(file)) {
            return false;
        }
        this.session = session;
        this.clip = file;
        this.inCancelZone = false;
        this.lastTime = SystemClock.uptimeMillis();
        update(lastTime);
        return true;
    }

    /** Ends the recording and returns its clip; null if none ran or nothing usable was recorded. */
    public final synchronized File stop() {
        File file = clip;
        if (file == null) {
            return null;
        }
        clip = null;
        RecordingAction action = nextAction(SystemClock.uptimeMillis());
        // At the 60 s cap the state is already idle and the clip is sent at full length.
        lastAction = action != null ? action : new SendAction(60000);
        session.level.setValue(0f);
        if (!session.recorder.stop()) {
            file.delete();
            return null;
        }
        // The finished clip is the session's result, which the send takes from it.
        long durationMs = lastAction instanceof SendAction ? ((SendAction) lastAction).durationMs : 60000;
        session.setJob(kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(new MediaPart(1, file, (int) durationMs, 0, 0)));
        return file;
    }

    /** Whether the clip that {@link #stop} returned was shorter than a second. */
    public final boolean isTooShort(File clip) {
        return lastAction == TooShortAction.instance;
    }

    /** Ends a running recording and deletes its clip. */
    public final void cancel() {
        File file = stop();
        if (file != null) {
            file.delete();
        }
    }

    /** Waits until the recording ends; if it hit the 60 s cap, stops it and returns the clip. */
    public final Object awaitAutoStop(Continuation<? super File> continuation) {
        return HoldToTalkRecordersKt.awaitAutoStop(this, continuation);
    }
}
