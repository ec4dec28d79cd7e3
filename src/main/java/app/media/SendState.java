package app.media;

/**
 * Send action for a finished recording; equal only when the durations match.
 */
public final class SendState implements SendRecordBlock {

  public final long durationMs;

  public SendState(long durationMs) {
    this.durationMs = durationMs;
  }

  @Override
  public int hashCode() {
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
    if (!(obj instanceof SendState)) {
      return false;
    }
    SendState other = (SendState) obj;
    return durationMs == other.durationMs;
  }

}
