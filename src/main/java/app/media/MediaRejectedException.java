package app.media;

/**
 * Rejection carrying a numeric code that callers can read back.
 */
public final class MediaRejectedException extends Exception {
  public final int code;

  public MediaRejectedException(int code) {
    super(androidx.compose.foundation.text.modifiers.a_2.m(code, "media rejected: "));
    this.code = code;
  }
}
