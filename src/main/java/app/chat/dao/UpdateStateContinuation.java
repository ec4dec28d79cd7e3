package app.chat.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption state for updateState; key and label keep their values across suspension.
 */
public final class UpdateStateContinuation extends ContinuationImpl {
    public String key;
    public Object suspendResult;
    public int label;

    public UpdateStateContinuation(SyncState repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        this.suspendResult = suspendResult;
        // The sign bit tells the suspend function that it is resumed with this continuation.
        label |= Integer.MIN_VALUE;
        // Re-enters updateState with 0 and nulls; this continuation is its second argument, not
        // its last.
        return repository.updateState(0, this, null, null);
    }

    public final SyncState repository;
}
