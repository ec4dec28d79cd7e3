/*
 * Carries an OutgoingMedia owner and, on resume, re-enters its handleException with null arguments
 * and itself.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of OutgoingMedia.handleException while it is suspended.
 */
public final class ExceptionContinuation extends ContinuationImpl {
    public OutgoingMedia database;
    public String url;
    public Exception error;
    public Object result;
    public int label;
    public final OutgoingMedia owner;

    public ExceptionContinuation(OutgoingMedia appDatabase, ContinuationImpl complete) {
        super(complete);
        this.owner = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit, so label 1 becomes 0x80000001 and
        // the resume point stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleException(null, null, this);
    }
}
