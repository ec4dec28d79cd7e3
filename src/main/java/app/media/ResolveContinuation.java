/*
 * Resumes OutgoingMedia.resolve by recording the result and calling it again with two null
 * arguments and this object.
 */
package app.media;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of OutgoingMedia.resolve while it is suspended.
 */
public final class ResolveContinuation extends ContinuationImpl {
    public File file;
    public Object result;
    public int label;
    public final OutgoingMedia owner;

    public ResolveContinuation(OutgoingMedia appDatabase, ContinuationImpl complete) {
        super(complete);
        this.owner = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the low bits alone, so label 2 turns into 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, this);
    }
}
