/*
 * Forwards chosen parts of a message to another peer. The forward is loaded on the sender's
 * dispatcher, then a Sealed outcome is queued as a pending share with a toast naming the target.
 * Any other outcome goes to handleResult instead.
 */
package app.chat

import app.media.ForwardIndexLoader
import app.media.Sealed

import app.torneno.android.R.string

internal class ForwardMessageTask(
    private val viewModel: ConversationViewModel,
    private val sourceMessageId: String,
    private val targetPeer: String,
    private val partIndices: List<Int>?,
    private val targetDisplayName: String,
) {
    suspend operator fun invoke() {
        val channel = viewModel.sender
        // partIndices may be null and is passed through to ForwardIndexLoader unchanged.
        val outcome = kotlinx.coroutines.withContext(channel.dispatcher) {
            ForwardIndexLoader(
                channel,
                sourceMessageId,
                partIndices,
                targetPeer,
            ).load()
        }
        val isSealed = outcome is Sealed
        if (!isSealed) {
            viewModel.handleResult(outcome)
            return
        }
        // Sealed: record the pending message and show the queued toast
        val messageId = outcome.messageId
        viewModel.enqueueShare(PendingMessage(messageId, targetPeer, outcome.shareText))
        // targetDisplayName is passed as the single format argument of the queued toast.
        viewModel.errorState.value = ToastMessage(
            id = string.outgoing_confirm_queued_toast,
            args = listOf(targetDisplayName),
        )
    }
}
