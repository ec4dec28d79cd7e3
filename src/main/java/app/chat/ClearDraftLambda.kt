package app.chat

private class ClearDraftLambda(
    private val viewModel: ConversationViewModel,
    private val conversationId: String,
) {
    suspend operator fun invoke() {
        val repository = viewModel.repo
        // Runs the clear on the given dispatcher instead of the caller's context.
        kotlinx.coroutines.withContext(i3.q0.f) {
            repository.clearDraft(conversationId)
        }
    }
}
