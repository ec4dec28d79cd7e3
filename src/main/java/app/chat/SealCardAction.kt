/*
 * Runs one of two seal-card actions on a ConversationViewModel, chosen by kind. Kind 0 records a
 * share and enqueues a ShareRequest built from the current card; any other kind removes matching
 * queue items and clears the card.
 */
package app.chat

internal class SealCardAction(
    private val owner: ConversationViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val vm = owner
        when (kind) {
            0 -> {
                // With no card set, nothing is recorded or enqueued.
                val request = vm.sealCard.value ?: return
                vm.prefs.record(ShareKind.SHARE)
                vm.enqueueShare(
                    ShareRequest(
                        messageId = request.messageId,
                        peer = request.peer,
                        text = request.shareText,
                    ),
                )
            }
            else -> {
                vm.sealCard.value?.let { request ->
                    vm.itemQueue.removeAll(MessageDeleteAction(request.messageId, 4))
                }
                vm.sealCard.value = null
            }
        }

    }
}
