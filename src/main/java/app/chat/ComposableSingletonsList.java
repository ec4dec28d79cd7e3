/*
 * Two shared composable lambda instances, built once at class load, that wrap bodies held on
 * DeliverRecordContinuation and AwaitReadyContinuation.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsList {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1993007777, false, DeliverRecordContinuation.listLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(327782630, false, AwaitReadyContinuation.listLambda2);
}
