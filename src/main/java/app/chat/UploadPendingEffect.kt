/*
 * Each reload simply forwards to the view model's uploadPending call.
 */
package app.chat

internal class UploadPendingEffect(private val viewModel: ConversationViewModel) {
    suspend fun reload() { viewModel.uploadPending() }
}
