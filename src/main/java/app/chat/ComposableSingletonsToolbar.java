/*
 * Three shared composable lambdas built once at class load. Two wrap DeliverRecordContinuation
 * bodies and the third wraps the ClearPasteIcon singleton.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsToolbar {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1429554266, false, DeliverRecordContinuation.toolbarLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1356854379, false, DeliverRecordContinuation.toolbarLambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(1355008425, false, ClearPasteIcon.INSTANCE);
}
