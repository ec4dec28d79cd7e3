package app.chat.dao;

import android.os.CancellationSignal;

import app.torneno.shared.chat.ChatDatabase_Impl;

import Q2.c_2;
import d1.r;
import S0.y_2;

/**
 * Each statement field is a MediaQueryStatement whose kind picks its SQL. For example, 7 marks an
 * item uploading and 10 deletes every media_item row.
 */
public final class MediaItemDao {
    public final MediaItemInsertAdapter insertAdapter;
    public final ChatDatabase_Impl database;
    public final MediaQueryStatement markUploadingStatement;
    public final MediaQueryStatement deleteByMessageStatement;
    public final MediaQueryStatement deleteByPeerStatement;
    public final MediaQueryStatement deleteAllStatement;
    public final MediaQueryStatement setStateStatement;
    public final MediaQueryStatement setDownloadingStatement;
    public final MediaQueryStatement setFailedStatement;
    public final MediaQueryStatement setStateAndPathStatement;
    public final MediaQueryStatement setBlobInfoStatement;
    public final MediaQueryStatement markPlayedStatement;
    public final MediaQueryStatement markUploadFailedStatement;
    public final MediaQueryStatement resetUploadStatement;

    public MediaItemDao(ChatDatabase_Impl chatDatabase_Impl) {
        this.database = chatDatabase_Impl;
        this.insertAdapter = new MediaItemInsertAdapter(chatDatabase_Impl, 1);
        this.setStateStatement = new MediaQueryStatement(chatDatabase_Impl, 11);
        this.setDownloadingStatement = new MediaQueryStatement(chatDatabase_Impl, 12);
        this.setFailedStatement = new MediaQueryStatement(chatDatabase_Impl, 13);
        this.setStateAndPathStatement = new MediaQueryStatement(chatDatabase_Impl, 14);
        this.setBlobInfoStatement = new MediaQueryStatement(chatDatabase_Impl, 15);
        this.markPlayedStatement = new MediaQueryStatement(chatDatabase_Impl, 16);
        this.markUploadFailedStatement = new MediaQueryStatement(chatDatabase_Impl, 17);
        this.resetUploadStatement = new MediaQueryStatement(chatDatabase_Impl, 18);
        this.markUploadingStatement = new MediaQueryStatement(chatDatabase_Impl, 7);
        this.deleteByMessageStatement = new MediaQueryStatement(chatDatabase_Impl, 8);
        this.deleteByPeerStatement = new MediaQueryStatement(chatDatabase_Impl, 9);
        this.deleteAllStatement = new MediaQueryStatement(chatDatabase_Impl, 10);
    }

    // runs the update callable on the database
    public final Object updateInTransaction(int i, c_2 continuation, String str, String str2) {
        // str2 is passed to the callable before str, the reverse of this method's parameter order.
        return r.B(this.database, new InsertMessageCallable(this, str2, str, i, 0), continuation);
    }

    // gets the media items for a specified message
    public final Object getMediaItems(String messageId, c_2 continuation) {
        // Rows come back in ascending idx order, so list position follows idx.
        y_2 query = y_2.a(1, "SELECT * FROM media_item WHERE message_id = ? ORDER BY idx ASC");
        query.b(1, messageId);
        // A new CancellationSignal is created on every call, so each read has its own.
        CancellationSignal cancellationSignal = new CancellationSignal();
        return r.A(this.database, cancellationSignal, new MessageQueryCallable(this, query, 0), continuation);
    }

    // gets the specified media item
    public final Object getMediaItem(String messageId, int index, c_2 continuation) {
        y_2 query = y_2.a(2, "SELECT * FROM media_item WHERE message_id = ? AND idx = ?");
        query.b(1, messageId);
        // idx is bound as an integer on the second placeholder, so it compares as a number.
        query.k(2, index);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return r.A(this.database, cancellationSignal, new MessageQueryCallable(this, query, 1), continuation);
    }
}
