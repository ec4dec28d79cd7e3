package app.chat.dao

suspend fun deleteMessage(
    chatDao: ContactLookup,
    messageId: String,
) {
    // Rows are committed before any file work, so file failures leave no row behind.
    chatDao.transaction { deleteMessageRows(chatDao, messageId) }
    // The message's media dir is removed even if deleting its media fails.
    try {
        chatDao.deleteMedia(messageId)
    } finally {
        chatDao.mediaStore.deleteDir(messageId)
    }
}
