package app.chat.dao

suspend fun deleteMessage(
    lookup: ContactLookup,
    messageId: String,
) {
    // Rows are committed before any file work, so file failures leave no row behind.
    lookup.transaction { deleteMessageRows(lookup, messageId) }
    // The message's media dir is removed even if deleting its media fails.
    try {
        lookup.deleteMedia(messageId)
    } finally {
        lookup.mediaStore.deleteDir(messageId)
    }
}
