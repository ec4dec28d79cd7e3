/*
 * Resume state for the static SyncState.loadChat. invokeSuspend records the resumed value, flags
 * label and re-enters loadChat with the stored repository and this object.
 */
package app.chat.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadChatContinuation extends ContinuationImpl {
                public Object suspendResult;
                public int label;

                public LoadChatContinuation(SyncState repository, ContinuationImpl continuation) {
                    super(continuation);
                    this.repository = repository;
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    this.suspendResult = result;
                    // The sign bit tells the suspend function that it is resumed with this continuation.
                    label |= Integer.MIN_VALUE;
                    // repository goes in as an argument because loadChat is called statically
                    // here, not on the instance.
                    return SyncState.loadChat(repository, null, this);
                }

                public final SyncState repository;
            }
