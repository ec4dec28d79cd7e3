/*
 * Sets state to 'expired' on media_item rows whose state is one of the given values and whose
 * message is an inbound message from peerUsername no newer than cutoffTimestamp. The SQL is built
 * on each call because the IN list grows with the size of ids. It is then compiled, bound and
 * executed in one write transaction.
 */
package app.chat.dao;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ExpireInboundMediaTask implements Callable {
    public final MediaItemDao dao;
    /**
     * These values are compared with media_item.state, not with row ids, and each one gets its own
     * placeholder.
     */
    public final List ids;
    public final String peerUsername;

    public final long cutoffTimestamp;

    public ExpireInboundMediaTask(MediaItemDao mediaItemDao, List ids, String peerUsername, long cutoffTimestamp) {
        this.dao = mediaItemDao;
        this.ids = ids;
        this.peerUsername = peerUsername;
        this.cutoffTimestamp = cutoffTimestamp;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MediaItemDao mediaItemDao = this.dao;
        List ids = this.ids;
        String peerUsername = this.peerUsername;
        long cutoffTimestamp = this.cutoffTimestamp;
        StringBuilder builder = new StringBuilder("UPDATE media_item SET state = ? WHERE state IN (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND message_id IN (SELECT id FROM chat_message WHERE peer_username = ");
        builder.append("?");
        builder.append(" AND direction = 'in' AND timestamp <= ");
        String placeholder = "?";
        SupportSQLiteStatement statement = mediaItemDao.database.compileStatement(builder.append(placeholder).append(")").toString());
        statement.bindString(1, "expired");
        int i = 2;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            statement.bindString(i, (String) it.next());
            i++;
        }
        // Placeholder 1 holds 'expired' and positions 2 to size + 1 hold the list values, so the
        // peer and cutoff come after them. With two values, they go to positions 4 and 5.
        statement.bindString(size + 2, peerUsername);
        statement.bindLong(size + 3, cutoffTimestamp);
        RoomDatabase roomDatabase = mediaItemDao.database;
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
