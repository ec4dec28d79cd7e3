/*
 * Resume state for TransformCollector.emit. invokeSuspend stores the resumed value, flags label
 * and calls emit again with this object rather than with a new continuation.
 */
package app.chat.dao;

import app.actions.TransformCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FlowEmitContinuation extends ContinuationImpl {
        public Object suspendResult;
        public int label;

        public FlowEmitContinuation(TransformCollector collector, Continuation continuation) {
            // The caller's continuation becomes the completion that receives emit's final result.
            super(continuation);
            this.collector = collector;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.suspendResult = result;
            // The sign bit tells the suspend function that it is resumed with this continuation.
            label |= Integer.MIN_VALUE;
            return collector.emit(null, this);
        }

        public final TransformCollector collector;
    }
