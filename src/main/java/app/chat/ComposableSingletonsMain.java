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
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-413244558, false, DownloadIconKt.getDownloadIcon());
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(724108463, false, CloseIconKt.getCloseIcon());

    /** The label of the button that opens the app settings after a permission was denied. */
    public static final ComposableLambda dialogButtonText = ComposableLambdaKt.composableLambdaInstance(1093170388, false, ConversationPartsKt.getOpenSettingsLabel());
}
