/*
 * Checked exception whose code goes both into a field and into the message.
 */
package app.media;

public final class MediaRejectedException extends Exception {
  public final int code;

  public MediaRejectedException(int code) {
    super("media rejected: " + code);
    this.code = code;
  }
}
