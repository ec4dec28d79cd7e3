package app.media;

import codec.CodecError;

/**
 * Keeps the codec error as cause and copies its code for callers.
 */
public final class UploadException2 extends Exception {
    public final int code;

    public UploadException2(CodecError error) {
        super(error);
        this.code = error.code;
    }
}
