/*
 * Resume state for the static SyncState.sendMessage. invokeSuspend saves the resumed value, flags
 * label and re-enters sendMessage with the stored repository and this object.
 */
package app.chat.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class SendMessageContinuation extends ContinuationImpl {
                /**
                 * invokeSuspend touches none of these fields. sendMessage receives this object and
                 * can read them back.
                 */
                public SyncState helper;
                public int retryCount;
                public String chatId;
                public String contentType;
                public List items;
                public long timestamp;
                public String messageId;
                public int label;

                public SendMessageContinuation(SyncState repository, ContinuationImpl continuation) {
                    super(continuation);
                    this.repository = repository;
                }

                public Object suspendResult;

                @Override
                public final Object invokeSuspend(Object result) {
                    this.suspendResult = result;
                    // The sign bit tells the suspend function that it is resumed with this continuation.
                    label |= Integer.MIN_VALUE;
                    // repository is passed as the first argument because sendMessage is called
                    // statically, and this object is passed last as the continuation.
                    return SyncState.sendMessage(repository, null, null, 0L, null, null, this);
                }

                public final SyncState repository;
            }
