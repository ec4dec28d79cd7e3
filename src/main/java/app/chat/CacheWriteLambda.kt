package app.chat

import app.chat.dao.DownloadStateInfo

internal class CacheWriteLambda(
    private val viewModel: ConversationViewModel,
    private val request: DownloadStateInfo,
) {
    /**
     * Writes the request's text to the entry at the request's index.
     */
    suspend fun cache() {
        viewModel.repo.markPlayed(request.messageId, request.index)
    }
}
