/*
 * Recursively deletes each directory from MediaDirs plus its extra directory, then checks whether
 * each one still exists. If any survive, it fails with an IOException thrown without a checked
 * declaration; otherwise it returns Unit.
 */
package app.torneno.account;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import media.MediaDirs;

public final class MediaDirCleanupContinuation
    extends SuspendLambda
    implements Function1<Object, Object> {
    public final MediaDirs dirs;

    public MediaDirCleanupContinuation(MediaDirs mediaDirs, Continuation continuation) {
        super(1, continuation);
        this.dirs = mediaDirs;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new MediaDirCleanupContinuation(this.dirs, continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((MediaDirCleanupContinuation) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Joins dirs.dirs and extraDir into one list so the extra directory goes through the same
        // delete-and-check loop.
        java.util.List allDirs = kotlin.collections.CollectionsKt.plus((java.util.Collection) kotlin.collections.CollectionsKt.listOf(this.dirs.dirs), this.dirs.extraDir);
        ArrayList remaining = new ArrayList();
        for (Object dir : allDirs) {
            File file = (File) dir;
            // The boolean from deleteRecursively is not used; the exists check below decides
            // failure, and a directory that was already absent counts as deleted.
            kotlin.io.FilesKt.deleteRecursively(file);
            if (file.exists()) {
                remaining.add(dir);
            }
        }
        if (!remaining.isEmpty()) {
            // For example, if two directories still exist after the loop, the message ends with 2.
            throw sneakyThrow(new IOException("media dirs not fully deleted: " + remaining.size()));
        }
        return Unit.INSTANCE;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
