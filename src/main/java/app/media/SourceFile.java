package app.media;

import java.io.File;

import app.torneno.account.LocalMessageStore;

/**
 * Pairs a file with its AwaitReadyContinuation; both are fixed at construction.
 */
public final class SourceFile {
    public final LocalMessageStore source;
    public final File file;

    public SourceFile(LocalMessageStore awaitReadyContinuation, File file) {
        this.source = awaitReadyContinuation;
        this.file = file;
    }
}
