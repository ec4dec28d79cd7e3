/*
 * A further suspension frame for TransformCollector.emit. It records the resumed result, flags
 * label as resumed and re-enters emit passing itself.
 */
package app.chat;

import app.actions.TransformCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuationY extends ContinuationImpl {
    public Object result;
    public final TransformCollector this$0;
    public int label;

    public FlowEmitContinuationY(TransformCollector transformCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = transformCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
