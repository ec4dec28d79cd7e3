/*
 * Holds two four-character box type names; the second keeps its trailing space.
 */
package app.media;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class PrivacyBoxTypes {
    public static final Set forbiddenBoxes = SetsKt.setOf(new String[]{"EXIF", "XMP "});
}
