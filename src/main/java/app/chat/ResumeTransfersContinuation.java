package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of ConversationViewModel.resumeTransfers while it is suspended.
 */
public final class ResumeTransfersContinuation extends ContinuationImpl {
    public ConversationViewModel L$0;
    public int label;
    public Object result;
    public final ConversationViewModel this$0;

    public ResumeTransfersContinuation(ConversationViewModel conversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so resumeTransfers continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resumeTransfers(this);
    }
}
