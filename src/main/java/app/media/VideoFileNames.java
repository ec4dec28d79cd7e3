/*
 * Builds File objects for the prep, voice and capture subfolders of a folder, without creating
 * them on disk.
 */
package app.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class VideoFileNames {

    public static final ArrayList subdirectories(File dir) {
        Iterable names = CollectionsKt.listOf(new String[]{"prep", "voice", "capture"});
        // The names list is a collection, so the capacity is its size, 3; the default of 10 would
        // apply only to an iterable that is not a collection.
        Collection directories = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));
        Iterator it = names.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            String name = (String) item;
            directories.add(new File(dir, name));
        }
        return (ArrayList) directories;
    }
}
