/*
 * Stores the incoming result, sets the sign bit of label and re-enters BlobTransfers.load with
 * null, zero and null arguments plus itself as the continuation.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of BlobTransfers.load, kept while the call is suspended.
 */
public final class LoadContinuation extends ContinuationImpl {
    public BlobTransfers savedTransfers;
    public String url;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int I$0;
    public boolean Z$0;
    public Object result;
    public int label;
    public final BlobTransfers owner;

    public LoadContinuation(BlobTransfers transfers, ContinuationImpl complete) {
        super(complete);
        this.owner = transfers;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR leaves the low bits untouched, so label 1 reads back as 0x80000001 with its
        // resume point intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, 0, null, this);
    }
}
