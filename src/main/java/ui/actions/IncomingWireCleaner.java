package ui.actions;

import continuation.Continuation;
import coroutines.SuspendLambda;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import app.pairing.InviteViewModel;
import app.navigation.NavBackStackEntry;
import results.ResultKt;
import scope.CoroutineScope;
import app.types.Unit;

import androidx.compose.runtime.State;

/**
 * Hands pending wire text to the invite view model, then deletes it from the back stack entry's
 * saved state. Otherwise a later run would submit the same text again.
 */
public final class IncomingWireCleaner extends SuspendLambda implements Function2 {
    public final boolean enabled;

    public final InviteViewModel handler;

    public final NavBackStackEntry savedStateOwner;

    public final State incomingWire;

    public IncomingWireCleaner(boolean enabled, InviteViewModel inviteViewModel, NavBackStackEntry navBackStackEntry, State state, Continuation completion) {
        this.enabled = enabled;
        this.handler = inviteViewModel;
        this.savedStateOwner = navBackStackEntry;
        this.incomingWire = state;
        int i = 2;
        super(i, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new IncomingWireCleaner(enabled, handler, savedStateOwner, incomingWire, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        IncomingWireCleaner incomingWireCleaner = (IncomingWireCleaner) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        incomingWireCleaner.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        String str = (String) incomingWire.getValue();
        // A null value means nothing is pending.
        if (str != null) {
            // When disabled, the text stays in saved state for a later enabled run.
            if (!enabled) {
                return Unit.INSTANCE;
            }
            // Submission comes before removal. If submitWireText throws, the text is kept and can
            // be retried.
            handler.submitWireText(str);
            // Drops the consumed wire text from the saved state.
            androidx.lifecycle.P_2 handle = savedStateOwner.getSavedStateHandle();
            // The same key is removed from each of the handle's maps in turn.
            handle.a.remove("incoming_wire");
            if (handle.c.remove("incoming_wire") != null) {
                throw new ClassCastException();
            }
            handle.d.remove("incoming_wire");
        }
        return Unit.INSTANCE;
    }
}
