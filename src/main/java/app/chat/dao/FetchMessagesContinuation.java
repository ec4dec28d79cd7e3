/*
 * Resume record for SyncState.fetchMessages. On resumption, invokeSuspend saves the incoming
 * value, flags label and re-enters fetchMessages, passing itself as the continuation.
 */
package app.chat.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchMessagesContinuation extends ContinuationImpl {
                /**
                 * invokeSuspend leaves repositoryRef, chatId and messageId untouched. Only
                 * fetchMessages, which receives this object, can use them.
                 */
                public SyncState repositoryRef;
                public String chatId;
                public String messageId;
                public int label;

                public FetchMessagesContinuation(SyncState repository, ContinuationImpl continuation) {
                    super(continuation);
                    this.repository = repository;
                }

                public Object suspendResult;

                @Override
                public final Object invokeSuspend(Object result) {
                    this.suspendResult = result;
                    // The sign bit tells the suspend function that it is resumed with this continuation.
                    label |= Integer.MIN_VALUE;
                    // Whatever fetchMessages returns goes back to the base class unchanged.
                    return repository.fetchMessages(null, null, this);
                }

                public final SyncState repository;
            }
