/*
 * Returns the smallest upload-since value stored for a message, falling back to the message
 * timestamp, or null when the message is missing.
 */
package app.media

class EarliestUploadSince(private val repo: ChannelRepository, private val messageId: String) {
  suspend operator fun invoke(): Long? {
    val message = repo.chatDao().getMessage(messageId) ?: return null
    return repo.mediaDao().minUploadSinceFor(messageId) ?: message.timestamp
  }
}
