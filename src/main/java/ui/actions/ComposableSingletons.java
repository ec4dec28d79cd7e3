package ui.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable lambdas created once per process. Their integer keys must stay fixed and distinct.
 */
public abstract class ComposableSingletons {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(1644097556, false, NavGraphLambdas.content);

    public static final ComposableLambda overlayLambda = ComposableLambdaKt.composableLambdaInstance(-430135598, false, NavGraphLambdas.overlay);
}
