package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * A single static back icon lambda, built once when the class loads.
 */
public abstract class ComposableSingletonsDialog {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1036139050, false, BackIconKt.getBackIcon());

    /** The back icon, as the screens' navigation icon buttons show it. */
    public static final ComposableLambda iconContent = lambda1;
}
