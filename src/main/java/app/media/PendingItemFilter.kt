/*
 * Picks the download entries that still need work: those whose message is incoming and whose
 * status is awaiting or downloading. They come back as (message id, index) pairs in their input
 * order.
 */
package app.media

import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo

internal object PendingItemFilter {
    fun selectPendingItems(
        messages: List<ChatMessage>,
        items: List<DownloadStateInfo>,
    ): List<Pair<String, Int?>> {
        // A set makes each membership check below constant time.
        val incomingIds = messages
            .filter { it.direction == "in" }
            .map { it.id }
            .toSet()
        return items
            .filter { item ->
                item.messageId in incomingIds &&
                    item.status.let { it == "awaiting" || it == "downloading" }
            }
            .map { item -> Pair(item.messageId, item.index) }
    }
}
