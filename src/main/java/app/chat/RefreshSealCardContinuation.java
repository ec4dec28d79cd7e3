package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of ConversationViewModel.refreshSealCard while it is suspended.
 */
public final class RefreshSealCardContinuation extends ContinuationImpl {
    public Object result;
    public final ConversationViewModel this$0;
    public int label;

    public RefreshSealCardContinuation(ConversationViewModel conversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so refreshSealCard continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSealCard(null, this);
    }
}
