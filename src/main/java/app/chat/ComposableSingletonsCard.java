/*
 * Holds eight composable lambda instances that are built once at class load and shared by every
 * composition. Seven wrap bodies stored as static fields on AwaitReadyContinuation, and the last
 * wraps the ErrorIcon singleton.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsCard {
    /**
     * The integer is the lambda's key for the Compose runtime, and false marks the lambda as not
     * tracked.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(2105572781, false, AwaitReadyContinuation.cardLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1047689834, false, AwaitReadyContinuation.cardLambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-93516760, false, AwaitReadyContinuation.cardLambda3);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(911417439, false, AwaitReadyContinuation.cardLambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(322482912, false, AwaitReadyContinuation.cardLambda5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(2011858257, false, AwaitReadyContinuation.cardLambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-957912989, false, AwaitReadyContinuation.cardLambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-815726025, false, ErrorIcon.INSTANCE);
}
