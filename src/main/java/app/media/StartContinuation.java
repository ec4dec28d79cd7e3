/*
 * On resume, stores the result and calls BlobTransfers.start again with a null argument and this
 * object.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of BlobTransfers.start while it is suspended.
 */
public final class StartContinuation extends ContinuationImpl {
    public BlobTransfers savedTransfers;
    public String url;
    public Object result;
    public int label;
    public final BlobTransfers owner;

    public StartContinuation(BlobTransfers transfers, ContinuationImpl complete) {
        super(complete);
        this.owner = transfers;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets the top bit alone, so 2 becomes 0x80000002 and the resume point survives.
        this.label |= Integer.MIN_VALUE;
        return this.owner.start(null, this);
    }
}
