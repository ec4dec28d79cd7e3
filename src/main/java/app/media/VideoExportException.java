/*
 * Checked exception that wraps a media3 ExportException as its cause and copies its errorCode into
 * code.
 */
package app.media;

import androidx.media3.transformer.ExportException;

public final class VideoExportException extends Exception {
    public final int code;

    public VideoExportException(ExportException error) {
        super(error);
        this.code = error.errorCode;
    }
}
