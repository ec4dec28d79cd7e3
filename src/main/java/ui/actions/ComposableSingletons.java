package ui.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * Wraps RecoveryScreens.export and RecoveryScreens.restore as ComposableLambda values, each
     * built once when the class loads and then shared through these static fields.
     */
    public static final ComposableLambda exportLambda = ComposableLambdaKt.composableLambdaInstance(1644097556, false, RecoveryScreens.export);

    public static final ComposableLambda restoreLambda = ComposableLambdaKt.composableLambdaInstance(-430135598, false, RecoveryScreens.restore);
}
