/*
 * Removes all of a peer's rows in one transaction, then deletes media and message dirs, and
 * reports any dirs that could not be deleted.
 */
package app.chat.dao

import java.io.IOException

suspend fun deletePeerMessages(
    lookup: ContactLookup,
    peerUsername: String,
) {
    val messageIds = mutableListOf<String>()
    val mediaMessageIds = mutableListOf<String>()
    lookup.transaction {
        collectAndDeletePeerRows(lookup, peerUsername, messageIds, mediaMessageIds)
    }
    // File cleanup starts only once the transaction has returned. If the transaction throws, no
    // media is touched.
    for (messageId in mediaMessageIds) {
        lookup.deleteMedia(messageId)
    }
    // Every message dir is attempted; the ones that fail are reported together.
    val notDeleted = messageIds.filter { messageId ->
        try {
            lookup.mediaStore.deleteDir(messageId)
            false
        } catch (e: IOException) {
            true
        }
    }
    // For example, if two of three dirs fail, the exception lists just those two ids.
    if (notDeleted.isNotEmpty()) {
        throw IOException("media dirs not deleted: $notDeleted")
    }
}
