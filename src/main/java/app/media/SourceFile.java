package app.media;

import java.io.File;

import app.torneno.account.LocalMessageStore;

/**
 * Pairs a file with its LocalMessageStore; both are fixed at construction.
 */
public final class SourceFile {
    public final LocalMessageStore source;
    public final File file;

    public SourceFile(LocalMessageStore source, File file) {
        this.source = source;
        this.file = file;
    }
}
