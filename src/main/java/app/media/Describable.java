/*
 * Declares one operation, describe, which returns a String for the implementer.
 */
package app.media;

public interface Describable {

  String describe();
}
