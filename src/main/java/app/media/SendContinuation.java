/*
 * Records the result and re-enters BlobTransfers.send with null, zero and itself as the
 * continuation.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved locals and resume point of BlobTransfers.send while the call is suspended.
 */
public final class SendContinuation extends ContinuationImpl {
    public BlobTransfers savedTransfers;
    public String url;
    public int count;
    public Object result;
    public int label;
    public final BlobTransfers owner;

    public SendContinuation(BlobTransfers transfers, ContinuationImpl complete) {
        super(complete);
        this.owner = transfers;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added: a label of 1 reads 0x80000001 afterward, with the low bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.send(null, 0, this);
    }
}
