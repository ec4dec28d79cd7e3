package app.chat

internal class DeleteMessageTask(
    private val viewModel: ConversationViewModel,
    private val messageId: String,
) {
    suspend operator fun invoke() {
        val repository = viewModel.repo
        // Runs the delete on the given dispatcher instead of the caller's context.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            repository.deleteWithParts(messageId)
        }
    }
}
