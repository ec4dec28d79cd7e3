/*
 * Resets stalled uploads for one chat through the media item store, passing a snapshot of chat ids
 * that is never an empty list.
 */
package app.media

import app.AppDatabase

internal class ChatIdsQueryJob(private val database: AppDatabase, private val chatId: String) {
    suspend operator fun invoke() {
        database.mediaItems.resetStalledUploads(
            database.chatIdsFlow.value.toList().ifEmpty { listOf("") },
            chatId,
        )
    }
}
