/*
 * Deletes a message's media rows first, then the message row itself.
 */
package app.chat.dao

suspend fun deleteMessageRows(
    lookup: ContactLookup,
    messageId: String,
) {
    lookup.media.deleteForMessage(messageId)
    lookup.messages.deleteById(messageId)
}
