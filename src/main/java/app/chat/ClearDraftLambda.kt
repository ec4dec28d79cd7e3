package app.chat

internal class ClearDraftLambda(
    private val viewModel: ConversationViewModel,
    private val conversationId: String,
) {
    suspend operator fun invoke() {
        val repository = viewModel.repo
        // Runs the clear on the given dispatcher instead of the caller's context.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            repository.clearDraft(conversationId)
        }
    }
}
