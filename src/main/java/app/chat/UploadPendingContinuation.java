package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of ConversationViewModel.uploadPending while it is suspended.
 */
public final class UploadPendingContinuation extends ContinuationImpl {
    public ConversationViewModel L$0;
    public int label;
    public Object result;
    public final ConversationViewModel this$0;

    public UploadPendingContinuation(ConversationViewModel conversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so uploadPending continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadPending(this);
    }
}
