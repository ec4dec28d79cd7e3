package app.chat

internal class LoadAttachmentLambda(
    private val viewModel: ConversationViewModel,
    private val attachmentUrl: String,
) {
    /**
     * Returns whatever intake.process returns for this URL, in the caller's context.
     */
    suspend operator fun invoke() = viewModel.intake.process(attachmentUrl)
}
