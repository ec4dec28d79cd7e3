/*
 * The capture state that HoldToTalkRecorder starts in and returns to. Every instance compares
 * equal, hashes to one constant and prints as Idle.
 */
package app.media;

public final class IdleState implements MediaCaptureState {

  public static final IdleState instance = new IdleState();

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof IdleState)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return -1550384552;
  }

  @Override
  public String toString() {
    return "Idle";
  }
}
