/*
 * On resume, records the result and calls BlobTransfers.fetch again with null and zero arguments
 * and itself as the continuation.
 */
package app.media;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of BlobTransfers.fetch, kept while the call is suspended.
 */
public final class FetchContinuation extends ContinuationImpl {
    public IOException error;
    public Object result;
    public int label;
    public final BlobTransfers transfers;

    public FetchContinuation(BlobTransfers transfers, ContinuationImpl complete) {
        super(complete);
        this.transfers = transfers;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit changes: a label of 2 becomes 0x80000002, and 2 stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.transfers.fetch(null, 0, null, null, this);
    }
}
