/*
 * Holds the OutgoingMedia owner. invokeSuspend stores the incoming result and re-enters finish
 * with a null argument and this object.
 */
package app.media;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of OutgoingMedia.finish while it is suspended.
 */
public final class FinishContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Serializable L$5;
    public Object result;
    public int label;
    public final OutgoingMedia owner;

    public FinishContinuation(OutgoingMedia appDatabase, ContinuationImpl complete) {
        super(complete);
        this.owner = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set while the low bits keep the resume point; for example, 4 becomes
        // 0x80000004.
        this.label |= Integer.MIN_VALUE;
        return this.owner.finish(null, this);
    }
}
