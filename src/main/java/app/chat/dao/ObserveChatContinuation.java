/*
 * Resume record for SyncState.observeChat. invokeSuspend keeps the value it is resumed with, sets
 * the sign bit on label and calls observeChat again with this object.
 */
package app.chat.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ObserveChatContinuation extends ContinuationImpl {
                /**
                 * invokeSuspend does not use first, second or name. They are reachable by
                 * observeChat through this object.
                 */
                public Object first;
                public Object second;
                public String name;
                public int label;

                public ObserveChatContinuation(SyncState repository, ContinuationImpl continuation) {
                    super(continuation);
                    this.repository = repository;
                }

                public Object suspendResult;

                @Override
                public final Object invokeSuspend(Object result) {
                    this.suspendResult = result;
                    // The sign bit tells the suspend function that it is resumed with this continuation.
                    label |= Integer.MIN_VALUE;
                    return repository.observeChat(null, null, this);
                }

                public final SyncState repository;
            }
