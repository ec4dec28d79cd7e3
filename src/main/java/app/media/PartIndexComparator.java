/*
 * Orders DownloadStateInfo rows by ascending part index; equal indexes compare as 0, and an
 * element of any other type fails the cast with ClassCastException.
 */
package app.media;

import java.util.Comparator;

import app.chat.dao.DownloadStateInfo;
import kotlin.comparisons.ComparisonsKt;

public final class PartIndexComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        DownloadStateInfo first = (DownloadStateInfo) o;
        DownloadStateInfo second = (DownloadStateInfo) o1;
        return ComparisonsKt.compareValues(first.getIndex(), second.getIndex());
    }
}
