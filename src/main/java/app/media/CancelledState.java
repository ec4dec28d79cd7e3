/*
 * Declares an Outcome subclass with no fields, exposed through one shared instance.
 */
package app.media;

public final class CancelledState extends Outcome {

  public static final CancelledState instance = new CancelledState();
}
