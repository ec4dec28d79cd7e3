package app.chat

internal class FetchPartJob(
    private val viewModel: ConversationViewModel,
    private val messageId: String,
    private val index: Int,
) {
    /**
     * The message id and index go to the downloader unchanged, and its failures reach the caller.
     */
    suspend fun run() {
        this.viewModel.downloader.fetch(this.messageId, this.index)
    }
}
