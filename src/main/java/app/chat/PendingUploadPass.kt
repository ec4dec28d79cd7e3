package app.chat

import app.media.PendingUploadScheduler
import kotlinx.coroutines.coroutineScope

// Runs the pending-upload pass for the current conversation in its own child scope.
internal class PendingUploadPass(
    private val viewModel: ChatViewModel,
) {

    suspend fun run() {
        val downloader = viewModel.downloader
        // A failure inside this scope is rethrown from run to its caller.
        coroutineScope {
            PendingUploadScheduler(downloader, viewModel.conversationId).invoke(this)
        }
    }
}
