package app.media;

import java.io.File;

import concurrency.AwaitReadyContinuation;

/**
 * Pairs a file with its AwaitReadyContinuation; both are fixed at construction.
 */
public final class SourceFile {
    public final AwaitReadyContinuation source;
    public final File file;

    public SourceFile(AwaitReadyContinuation awaitReadyContinuation, File file) {
        this.source = awaitReadyContinuation;
        this.file = file;
    }
}
