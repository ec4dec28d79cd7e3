package app.media

/**
 * Checks whether a stored record exists for [id] and carries a non-empty share text.
 */
internal class HasNonEmptyResult(
    private val repository: ChannelRepository,
    private val id: String,
) {
    suspend fun check(): Boolean {
        // A missing record and a null or empty shareText both give false.
        val chatMessage = repository.chatDao.getMessage(id) ?: return false
        return !chatMessage.shareText.isNullOrEmpty()
    }
}
