/*
 * Comparator with two orderings, chosen by the id given at construction. An id of 0 sorts
 * Timestamped entries newest first. Any other id sorts DownloadStateInfo entries by ascending
 * index.
 */
package app.chat;

import app.chat.dao.DownloadStateInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class OrderingComparator implements Comparator {
    public final int $r8$classId;

    public OrderingComparator(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                // Newest first; entries without a timestamp sort last
                Timestamped timestamped = (Timestamped) obj2;
                Long timestamp = timestamped.timestamp();
                Long valueOf = Long.valueOf(Long.MIN_VALUE);
                if (timestamp == null) {
                    timestamp = valueOf;
                }
                Timestamped timestamped2 = (Timestamped) obj;
                Long timestamp2 = timestamped2.timestamp();
                if (timestamp2 != null) {
                    valueOf = timestamp2;
                }
                return ComparisonsKt.compareValues(timestamp, valueOf);
            default:
                DownloadStateInfo downloadStateInfo = (DownloadStateInfo) obj;
                DownloadStateInfo downloadStateInfo2 = (DownloadStateInfo) obj2;
                // Ascending by index: indexes 2, 0 and 1 sort as 0, 1, 2.
                return ComparisonsKt.compareValues(downloadStateInfo.getIndex(), downloadStateInfo2.getIndex());
        }
    }
}
