package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each composable lambda is built once, when the class loads, and held as a static so every use
 * shares one instance.
 */
public abstract class ComposableSingletonsMain {
    /**
     * The integer is the lambda's key and must stay unique and unchanged. false marks the lambda
     * as untracked.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(850764909, false, AwaitReadyContinuation.mainLambda1);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1781573864, false, DeliverRecordContinuation.mainLambda2);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-413244558, false, AddCircleIconLambda.INSTANCE);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-85201650, false, DeliverRecordContinuation.mainLambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(1845923984, false, DeliverRecordContinuation.mainLambda5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(679900629, false, AwaitReadyContinuation.mainLambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(1645463446, false, AwaitReadyContinuation.mainLambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(724108463, false, CloseIconLambda.INSTANCE);
}
