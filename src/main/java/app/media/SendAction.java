/*
 * Value type holding the length in milliseconds that a finished recording is sent with;
 * HoldToTalkRecorder builds it with the length capped at 60000.
 */
package app.media;

/**
 * Send action for a finished recording; equal only when the durations match.
 */
public final class SendAction implements RecordingAction {

  public final long durationMs;

  public SendAction(long durationMs) {
    this.durationMs = durationMs;
  }

  @Override
  public int hashCode() {
    // Hashes the duration alone, which keeps hashCode consistent with equals, since equals
    // compares only durationMs.
    return Long.hashCode(durationMs);
  }

  @Override
  public String toString() {
    return "Send(durMs=" + durationMs + ")";
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SendAction)) {
      return false;
    }
    SendAction other = (SendAction) obj;
    return durationMs == other.durationMs;
  }

}
