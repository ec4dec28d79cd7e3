package app.chat

internal class ProcessPastedText(
    private val viewModel: ConversationViewModel,
    private val pastedInput: String,
) {
    /**
     * Returns whatever intake.process returns for this text, in the caller's context.
     */
    suspend operator fun invoke() = viewModel.intake.process(pastedInput)
}
