package app.chat

internal class ConversationFetchJob(
    private val viewModel: ConversationViewModel,
    private val query: String,
    private val limit: Int,
) {
    /**
     * Query and limit go to the downloader unchanged, and its failures reach the caller.
     */
    suspend fun run() {
        this.viewModel.downloader.fetch(this.query, this.limit)
    }
}
