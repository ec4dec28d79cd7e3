/*
 * Two shared composable lambdas built once at class load: one wraps a DeliverRecordContinuation
 * body, the other the ThreadBannerCloseIcon singleton.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsSheet {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(2110509293, false, DeliverRecordContinuation.sheetLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-819878648, false, ThreadBannerCloseIcon.INSTANCE);
}
