/*
 * Clears every entry in a given SharedPreferences as a one-argument suspend lambda. invoke first
 * calls create to build a fresh copy bound to the caller's completion, then runs invokeSuspend on
 * that copy. invokeSuspend rethrows any failed resume result, commits the clear and returns Unit.
 */
package app.torneno.account;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ClearPreferencesContinuation
    extends SuspendLambda
    implements Function1<Object, Object> {
    public final SharedPreferences preferences;

    public ClearPreferencesContinuation(SharedPreferences sharedPreferences, Continuation continuation) {
        super(1, continuation);
        this.preferences = sharedPreferences;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ClearPreferencesContinuation(this.preferences, continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((ClearPreferencesContinuation) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // commit writes synchronously, but its boolean is not checked here, so this returns Unit
        // whether or not the clear was stored.
        this.preferences.edit().clear().commit();
        return Unit.INSTANCE;
    }
}
