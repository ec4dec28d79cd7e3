/*
 * Suspends while the view model's repo marks one message copied for peer.
 */
package app.chat

internal class MarkCopiedTask(
    private val viewModel: ConversationViewModel,
    private val messageId: String,
    private val peer: String,
) {
    suspend operator fun invoke() {
        viewModel.repo.markCopied(messageId, peer)
    }
}
