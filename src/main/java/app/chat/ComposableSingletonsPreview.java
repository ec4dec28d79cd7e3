/*
 * Two shared composable lambdas, built once at class load from the conversation-list action label
 * content and the permission-denied label content.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsPreview {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-776174798, false, ConversationListActionLabelKt.getConversationListActionLabel());
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1922351611, false, PermissionDeniedLabelKt.getPermissionDeniedLabel());
}
