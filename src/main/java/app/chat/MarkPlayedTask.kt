/*
 * Passes the request's message id and part index to the repo, whose markPlayed does the work.
 */
package app.chat

import app.chat.dao.DownloadStateInfo

internal class MarkPlayedTask(
    private val viewModel: ConversationViewModel,
    private val request: DownloadStateInfo,
) {
    /**
     * Marks the request's voice part played.
     */
    suspend fun run() {
        viewModel.repo.markPlayed(request.messageId, request.index)
    }
}
