/*
 * Keeps saved values and the resume point of DownloadScheduler.retryLoop. invokeSuspend stores the
 * result, sets the sign bit of label and calls retryLoop again with null, 0, 0L, false and itself.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryLoopContinuation extends ContinuationImpl {
    public DownloadScheduler L$0;
    public MessageKey L$1;
    public int I$0;
    public int I$1;
    public long J$0;
    public Object result;
    public int label;
    public final DownloadScheduler owner;

    public RetryLoopContinuation(DownloadScheduler downloadScheduler, ContinuationImpl complete) {
        super(complete);
        this.owner = downloadScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 becomes 0x80000003 after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.owner.retryLoop(null, 0, 0L, false, this);
    }
}
