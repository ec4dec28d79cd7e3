package app.chat.dao;

import J2.D_2;
import S0.t_2;
import X0.j_2;
import androidx.compose.foundation.text.modifiers.a_2;
import app.pairing2.e_2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sets media rows to "expired" when their state equals one of the ids values and their message is
 * an incoming one from peerUsername with a timestamp at or before cutoffTimestamp, cutoff
 * included.
 */
public final class ExpireInboundMediaTask implements Callable {
    public final MediaItemDao dao;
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
        StringBuilder builder = a_2.r("UPDATE media_item SET state = ? WHERE state IN (");
        int size = ids.size();
        e_2.f(builder, size);
        builder.append(") AND message_id IN (SELECT id FROM chat_message WHERE peer_username = ");
        builder.append("?");
        builder.append(" AND direction = 'in' AND timestamp <= ");
        String placeholder = "?";
        j_2 statement = mediaItemDao.database.d(q.b_2.b(builder, placeholder, ")"));
        statement.b(1, "expired");
        // Binding order: 1 is the state, 2..size+1 the ids values, size+2 the peer, and size+3 the
        // cutoff as a long. With 2 ids the cutoff lands at 5.
        int i = 2;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            statement.b(i, (String) it.next());
            i++;
        }
        statement.b(size + 2, peerUsername);
        statement.k(size + 3, cutoffTimestamp);
        t_2 roomDatabase = mediaItemDao.database;
        roomDatabase.c();
        try {
            statement.c();
            roomDatabase.p();
            return D_2.a;
        } finally {
            roomDatabase.k();
        }
    }
}
