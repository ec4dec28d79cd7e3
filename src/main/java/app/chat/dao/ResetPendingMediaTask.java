/*
 * Sets state to 'pending' on media_item rows whose state is one of ids, whose message belongs to
 * peerUsername, and whose message_id is not in excludedIds. The SQL is built on each call because
 * both IN lists vary in length. Placeholders are bound in the order they appear, and the statement
 * then runs in one write transaction.
 */
package app.chat.dao;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ResetPendingMediaTask implements Callable {
    public final MediaItemDao dao;
    public final List excludedIds;
    /**
     * These values are compared with state; MediaItemDao.resetStalledUploads passes just
     * 'uploading'.
     */
    public final List ids;
    public final String peerUsername;

    public ResetPendingMediaTask(MediaItemDao mediaItemDao, List ids, List excludedIds, String peerUsername) {
        this.dao = mediaItemDao;
        this.ids = ids;
        this.excludedIds = excludedIds;
        this.peerUsername = peerUsername;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MediaItemDao mediaItemDao = this.dao;
        List ids = this.ids;
        List excludedIds = this.excludedIds;
        String peerUsername = this.peerUsername;
        StringBuilder builder = new StringBuilder("UPDATE media_item SET state = ? WHERE state IN (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND message_id IN (SELECT id FROM chat_message WHERE peer_username = ");
        builder.append("?");
        builder.append(") AND message_id NOT IN (");
        StringUtil.appendPlaceholders(builder, excludedIds.size());
        builder.append(")");
        SupportSQLiteStatement statement = mediaItemDao.database.compileStatement(builder.toString());
        statement.bindString(1, "pending");
        int i = 2;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            statement.bindString(i, (String) it.next());
            i++;
        }
        statement.bindString(size + 2, peerUsername);
        // Excluded ids start after 'pending', the size state values and the peer. With ids
        // ['uploading'] and two excluded ids, the peer sits at 3 and the excluded ids at 4 and 5.
        int i2 = size + 3;
        Iterator it2 = excludedIds.iterator();
        while (it2.hasNext()) {
            statement.bindString(i2, (String) it2.next());
            i2++;
        }
        // setTransactionSuccessful() is reached only when executeUpdateDelete() did not throw, and
        // endTransaction() runs on every path.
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
