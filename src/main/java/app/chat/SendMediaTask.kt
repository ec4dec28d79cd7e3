/*
 * Uploads one media part under the current conversation id and passes the resulting status to the
 * view model.
 */
package app.chat

import app.media.MediaPart

class SendMediaTask(
    private val viewModel: ConversationViewModel,
    private val source: MediaPart
) {
    suspend fun run() {
        val uploads = listOf(source)
        val associationId = viewModel.conversationId
        val status = viewModel.channelRepository.uploadAll(uploads, associationId)
        viewModel.handleResult(status)
    }
}
