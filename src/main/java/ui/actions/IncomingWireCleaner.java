/*
 * Suspend block that, when incomingWire holds text, hands it to the InviteViewModel and then
 * deletes the "incoming_wire" key from the back-stack entry's saved state. invoke builds a fresh
 * copy through create and runs its body with Unit. The body has no suspension point, so Unit comes
 * back at once.
 */
package ui.actions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.pairing.InviteViewModel;
import androidx.navigation.NavBackStackEntry;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import androidx.compose.runtime.State;

public final class IncomingWireCleaner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;

    public final InviteViewModel handler;

    public final NavBackStackEntry savedStateOwner;

    public final State incomingWire;

    public IncomingWireCleaner(boolean enabled, InviteViewModel inviteViewModel, NavBackStackEntry navBackStackEntry, State state, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
        this.handler = inviteViewModel;
        this.savedStateOwner = navBackStackEntry;
        this.incomingWire = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new IncomingWireCleaner(enabled, handler, savedStateOwner, incomingWire, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        IncomingWireCleaner incomingWireCleaner = (IncomingWireCleaner) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and Unit is returned directly, which is valid only
        // because the body never suspends.
        incomingWireCleaner.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before the state is read.
        ResultKt.throwOnFailure($result);
        String str = (String) incomingWire.getValue();
        if (str != null) {
            // When disabled, the text stays in the saved state untouched, so a later run with
            // enabled set can still submit it.
            if (!enabled) {
                return Unit.INSTANCE;
            }
            // Submission comes before removal, so the text is cleared only after the view model
            // has received it.
            handler.submitWireText(str);
            // Drops the consumed wire text from the saved state.
            savedStateOwner.getSavedStateHandle().remove("incoming_wire");
        }
        return Unit.INSTANCE;
    }
}
