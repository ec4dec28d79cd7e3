/*
 * Continuation for TransformCollector.emit. When resumed, it records the result, marks the label
 * and calls emit again with a null value and itself as the continuation.
 */
package app.torneno.account;

import app.actions.TransformCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation
    extends ContinuationImpl {
    public Object result;
    public int label;
    public final TransformCollector emitter;

    public EmitContinuation(TransformCollector transformCollector, Continuation continuation) {
        super(continuation);
        this.emitter = transformCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
