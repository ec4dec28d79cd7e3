package app.media;

import java.util.Set;

import collections.Sets;

public abstract class UploadCoroutine {
    /**
     * Box types are four characters, hence the trailing space in "XMP ".
     */
    public static final Set forbiddenBoxes = Sets.setOf(new String[]{"EXIF", "XMP "});
}
