package app.media;

import androidx.media3.transformer.ExportException;

/**
 * Keeps the codec error as cause and copies its code for callers.
 */
public final class UploadException2 extends Exception {
    public final int code;

    public UploadException2(ExportException error) {
        super(error);
        this.code = error.errorCode;
    }
}
