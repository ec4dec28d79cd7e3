/*
 * Two-argument suspend lambda that ignores the ContactListSnapshot it receives and returns a newly
 * constructed ContactListSnapshot each time it runs.
 */
package app.torneno.account;

import app.torneno.shared.model.ContactListSnapshot;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EmptyContactSnapshotContinuation
    extends SuspendLambda
    implements Function2<Object, Object, Object> {
    public EmptyContactSnapshotContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores the given value and fixes the arity at 2, whatever arity this instance
        // was built with.
        return new EmptyContactSnapshotContinuation(2, continuation);
    }

    @Override
    public final Object invoke(Object snapshot, Object completion) {
        // The cast means a non-null argument of another type throws ClassCastException before the
        // lambda body runs.
        return ((EmptyContactSnapshotContinuation) create((ContactListSnapshot) snapshot, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return new ContactListSnapshot();
    }
}
