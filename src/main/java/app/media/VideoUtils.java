/*
 * A final class with no declared members; only its implicit constructor exists.
 */
package app.media;

public final class VideoUtils {
}
