/*
 * An IOException subclass that carries only a message, with no cause or extra fields.
 */
package app.media;

import java.io.IOException;

public final class StorageFullException extends IOException {
    public StorageFullException(String message) {
        super(message);
    }
}
