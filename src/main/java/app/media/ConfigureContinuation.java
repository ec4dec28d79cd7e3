/*
 * On resume, stores the result and re-enters OutgoingMedia.configure, passing null for both
 * arguments and this object as the continuation.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of OutgoingMedia.configure while it is suspended.
 */
public final class ConfigureContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final OutgoingMedia owner;

    public ConfigureContinuation(OutgoingMedia appDatabase, ContinuationImpl complete) {
        super(complete);
        this.owner = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets just the sign bit: label 3 becomes 0x80000003, with its low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.configure(null, null, this);
    }
}
