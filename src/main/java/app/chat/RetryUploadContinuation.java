package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of ConversationViewModel.retryUpload while it is suspended.
 */
public final class RetryUploadContinuation extends ContinuationImpl {
    public ConversationViewModel L$0;
    public int label;
    public Object result;
    public final ConversationViewModel this$0;

    public RetryUploadContinuation(ConversationViewModel conversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // retryUpload is static, so the owning view model goes in as its first argument.
        return ConversationViewModel.retryUpload(this.this$0, null, this);
    }
}
