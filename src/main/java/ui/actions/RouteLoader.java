/*
 * Suspend block that acts only on the "main" route while handledState holds false. It parses the
 * argument with RouteParser, converts the resulting NavRoute into a list through
 * PairingSupport.toRoleItems, and passes that list with handledState and the NavController to
 * NavGraphKt.handleNavEvents. invoke runs a fresh copy made by create and returns Unit. The body
 * contains no suspension point.
 */
package ui.actions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import navigation.NavGraphKt;
import androidx.navigation.NavController;
import kotlin.ResultKt;
import app.pairing2.PairingSupport;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import java.util.List;

/**
 * Two-argument suspend block. On the main route, until handledState is set, it rebuilds the
 * back stack from the argument.
 */
public final class RouteLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String route;

    public final String argument;

    public final MutableState handledState;

    public final NavController navController;

    public RouteLoader(String route, String argument, MutableState handledState, NavController navController, Continuation completion) {
        super(2, completion);
        this.route = route;
        this.argument = argument;
        this.handledState = handledState;
        this.navController = navController;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RouteLoader(route, argument, handledState, navController, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        RouteLoader routeLoader = (RouteLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Only Unit is returned, so callers never observe a suspended state from this block.
        routeLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // handledState must hold a non-null Boolean, since unboxing null throws. Once it is
        // set, later runs change nothing.
        if (route.equals("main") && (Boolean) handledState.getValue() == false) {
            // For example, an argument of "thread:42" parses to OpenThread("42"), while a null or
            // unknown argument parses to NoneRoute, and both results then pass through
            // toRoleItems.
            List results = PairingSupport.toRoleItems(RouteParser.parse(argument));
            NavGraphKt.handleNavEvents(handledState, navController, results);
        }
        return Unit.INSTANCE;
    }
}
