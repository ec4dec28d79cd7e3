/*
 * Waits 700 ms, then rereads one message's stored status and clears the view-model state that
 * still refers to it.
 */
package app.chat

import kotlinx.coroutines.delay

class MessageStatusPoller(
    private val viewModel: ConversationViewModel,
    private val messageId: String
) {
    suspend operator fun invoke() {
        delay(700)
        // If the message has become the current item in the meantime, nothing is cleared.
        if (viewModel.currentItem?.messageId == messageId) return
        val freshMessage = viewModel.repo.dao.getMessage(messageId)
        // The stored status is a plain string.
        when (freshMessage?.status) {
            "copied", "sent" -> {
                // The seal card is cleared only if it still holds this message, so a newer card is
                // left in place; a null or unmatched status changes nothing.
                val copyActive = viewModel.sealCard
                if (copyActive.value?.messageId == messageId) {
                    copyActive.value = null
                }
                viewModel.itemQueue.removeAll { it.messageId == messageId }
            }
            "sealed" -> {
                viewModel.clearSharing(messageId)
            }
        }
    }
}
