package app.chat.dao

suspend fun deleteMessageRows(
    chatDao: ContactLookup,
    messageId: String,
) {
    // Media rows go before the message row; deleteMessage runs this inside a transaction.
    chatDao.media.deleteForMessage(messageId)
    chatDao.messages.deleteById(messageId)
}
