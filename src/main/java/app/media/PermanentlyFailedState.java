/*
 * A StateValue built from a failure reason. The reason's code is boxed and passed up, and the
 * reason itself is kept for equality and hashing.
 */
package app.media;

import state.StateValue;

public final class PermanentlyFailedState extends StateValue {
    public final FailureReason reason;

    public PermanentlyFailedState(FailureReason reason) {
        super(Integer.valueOf(reason.code));
        this.reason = reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "PermanentlyFailed(reason=" + this.reason + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermanentlyFailedState)) {
            return false;
        }
        PermanentlyFailedState other = (PermanentlyFailedState) obj;
        // Reasons are compared by reference, so two states are equal only when they hold the very
        // same reason object.
        return this.reason == other.reason;
    }
}
