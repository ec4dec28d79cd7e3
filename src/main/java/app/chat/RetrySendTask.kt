/*
 * Retries sending a row's message unless its outgoing status is permanently failed, in which case
 * the failure's reason code is shown as an error instead; a missing status also retries.
 */
package app.chat

import app.media.PermanentlyFailedState

internal class RetrySendTask(
    private val source: ThreadRow,
    private val viewModel: ConversationViewModel,
) {
    suspend fun run() {
        val outStatus = source.outStatus?.state
        if (outStatus is PermanentlyFailedState) {
            val text = outStatus.reason.code
            val message = ToastMessage(text)
            viewModel.errorState.value = message
            return
        }
        val id = source.message.id
        viewModel.retryUpload(id)
    }
}
