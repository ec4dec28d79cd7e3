/*
 * Deletes the File held by a ValueHolder as a one-argument suspend lambda. invoke creates a fresh
 * instance for the given completion and runs it at once. The holder's value is cast to File, so it
 * must hold a File when this runs, or a ClassCastException follows.
 */
package app.torneno.account;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import storage.ValueHolder;

public final class DeleteAvatarFileContinuation
    extends SuspendLambda
    implements Function1<Object, Object> {
    public final ValueHolder holder;

    public DeleteAvatarFileContinuation(ValueHolder valueHolder, Continuation continuation) {
        super(1, continuation);
        this.holder = valueHolder;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DeleteAvatarFileContinuation(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((DeleteAvatarFileContinuation) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        File file = (File) this.holder.value;
        if (file.exists()) {
            // The exists check makes a missing file a no-op; the boolean from delete is not
            // checked, so Unit is returned either way.
            file.delete();
        }
        return Unit.INSTANCE;
    }
}
