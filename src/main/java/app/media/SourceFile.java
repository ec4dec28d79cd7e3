package app.media;

import java.io.File;

import app.torneno.account.ProfileStore;

/**
 * Pairs a file with its profile store; both are fixed at construction.
 */
public final class SourceFile {
    public final ProfileStore source;
    public final File file;

    public SourceFile(ProfileStore source, File file) {
        this.source = source;
        this.file = file;
    }
}
