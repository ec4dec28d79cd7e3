package app.chat.dao

/**
 * Collects the ids of a peer's messages and of those with media, then deletes the
 * peer's media rows and message rows.
 */
suspend fun collectAndDeletePeerRows(
    lookup: ContactLookup,
    peerUsername: String,
    messageIdsHolder: MutableList<String>,
    mediaIdsHolder: MutableList<String>,
) {
    // Ids are read before any delete, since afterwards nothing is left to list.
    messageIdsHolder.addAll(lookup.messages.idsForPeer(peerUsername))
    mediaIdsHolder.addAll(lookup.media.messageIdsForPeer(peerUsername))
    // Media rows are deleted before the message rows.
    lookup.media.deleteForPeer(peerUsername)
    lookup.messages.deleteForPeer(peerUsername)
}
