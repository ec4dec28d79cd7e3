/*
 * Suspension frame for UsernameFilterCollector.emit. It stores the resumed result, marks its label
 * as resumed, and calls emit again with itself so the method can continue.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuationI extends ContinuationImpl {
    public Object result;
    public final UsernameFilterCollector this$0;
    public int label;

    public FlowEmitContinuationI(UsernameFilterCollector usernameFilterCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = usernameFilterCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
