/*
 * Wraps a path check so it can run as a coroutine. create gives each run its own copy of the
 * captured context and path. invoke runs the body straight away and hands its Boolean back to the
 * caller.
 */
package app.chat;

import android.content.Context;

import navigation.Destinations;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that asks Destinations.checkPath about one path and returns the answer boxed as a
 * Boolean.
 */
public final class ContextPathCheck extends SuspendLambda implements Function2 {
    public final Context $context;
    public final String $path;

    public ContextPathCheck(Context context, String path, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$path = path;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextPathCheck(this.$context, this.$path, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unlike fire-and-forget bodies, this passes the Boolean from invokeSuspend back to the
        // caller.
        return ((ContextPathCheck) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The answer starts false, so a failed check reads the same as a negative one.
        boolean checked = false;
        try {
            // Any Exception from checkPath is swallowed here; Errors still propagate.
            checked = Destinations.checkPath(this.$context, this.$path);
        } catch (Exception ignored) {
        }
        return Boolean.valueOf(checked);
    }
}
