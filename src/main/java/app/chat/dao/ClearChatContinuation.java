/*
 * Holds the resume state for SyncState.clearChat. When the coroutine resumes, invokeSuspend stores
 * the value it was resumed with, flags label and re-enters clearChat with this object.
 */
package app.chat.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearChatContinuation extends ContinuationImpl {
                public Object suspendResult;
                public int label;

                public ClearChatContinuation(SyncState repository, ContinuationImpl continuation) {
                    super(continuation);
                    this.repository = repository;
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    this.suspendResult = result;
                    // The sign bit tells the suspend function that it is resumed with this continuation.
                    label |= Integer.MIN_VALUE;
                    // If this call returns anything other than the suspended marker, the base
                    // class hands it to the caller's continuation given to the constructor.
                    return repository.clearChat(null, null, this);
                }

                public final SyncState repository;
            }
