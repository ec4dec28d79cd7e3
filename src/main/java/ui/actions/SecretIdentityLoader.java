/*
 * Suspend function of no arguments besides its continuation that returns whatever
 * container.identity.store.load() gives. invoke copies the block through create and hands back the
 * body's result, so the loaded value reaches the caller. It differs from the two-argument blocks,
 * which drop their result.
 */
package ui.actions;

import app.torneno.account.AppContainer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

public final class SecretIdentityLoader extends SuspendLambda implements Function1<Object, Object> {
    public final AppContainer container;

    public SecretIdentityLoader(AppContainer container, Continuation completion) {
        super(1, completion);
        this.container = container;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new SecretIdentityLoader(container, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        SecretIdentityLoader secretIdentityLoader = (SecretIdentityLoader) create((Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Returning invokeSuspend's value directly, rather than Unit, is what lets the loaded
        // identity reach the caller.
        return secretIdentityLoader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before load is called.
        ResultKt.throwOnFailure($result);
        return container.identity.store.load();
    }
}
