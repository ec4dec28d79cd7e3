/*
 * Keeps the OutgoingMedia that owns it in database and, on resume, calls its release with a null
 * argument and itself.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of OutgoingMedia.release while it is suspended.
 */
public final class ReleaseContinuation extends ContinuationImpl {
    public OutgoingMedia localDatabase;
    public String url;
    public Object result;
    public int label;
    public final OutgoingMedia database;

    public ReleaseContinuation(OutgoingMedia appDatabase, ContinuationImpl complete) {
        super(complete);
        this.database = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label gains the sign bit but keeps its low bits: 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.database.release(null, this);
    }
}
