package app.chat;

import app.media.ChannelRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state of ConversationViewModel.runUpload across suspensions: two view models, a
 * ChannelRepository, a string and an int.
 */
public final class RunUploadContinuation extends ContinuationImpl {
    public ConversationViewModel L$0;
    public ConversationViewModel L$1;
    public ChannelRepository L$2;
    public String L$3;
    public int I$0;
    public int label;
    public Object result;
    public final ConversationViewModel this$0;

    public RunUploadContinuation(ConversationViewModel conversationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // runUpload is static, so the owning view model goes in as its first argument.
        return ConversationViewModel.runUpload(this.this$0, 0, null, this);
    }
}
