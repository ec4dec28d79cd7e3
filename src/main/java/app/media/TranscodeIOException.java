package app.media;

import java.io.IOException;

/**
 * An IOException that carries only a message and no cause.
 */
public final class TranscodeIOException extends IOException {
    public TranscodeIOException(String message) {
        super(message);
    }
}
