/*
 * Deletes the file behind an IdentityManager's store as a one-argument suspend lambda. invoke
 * creates a fresh instance for the given completion and runs it immediately. The result is always
 * Unit once the resume result is not a failure.
 */
package app.torneno.account;

import java.io.File;

import identity.IdentityManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class DeleteIdentityFileContinuation
    extends SuspendLambda
    implements Function1<Object, Object> {
    public final IdentityManager source;

    public DeleteIdentityFileContinuation(IdentityManager identityManager, Continuation continuation) {
        super(1, continuation);
        this.source = identityManager;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DeleteIdentityFileContinuation(this.source, continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((DeleteIdentityFileContinuation) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // store.file is cast to File, so any other type throws ClassCastException here.
        File file = (File) this.source.store.file;
        if (file.exists()) {
            // The boolean from delete is not checked, and a file that was already absent is
            // skipped by the exists check.
            file.delete();
        }
        return Unit.INSTANCE;
    }
}
