/*
 * Launches one upload coroutine per pending media item of the allowed kinds in a conversation,
 * returning after launching without waiting for the uploads.
 */
package app.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PendingUploadScheduler(private val repo: ThreadRepository, private val conversationId: String) {
  suspend fun invoke(scope: CoroutineScope) {
    // only kinds 1 and 2 are uploaded from here
    for (item in repo.mediaDao().pendingForConversation(conversationId, "pending").filter { it.kind == 1 || it.kind == 2 }) {
      scope.launch {
        repo.uploadItem(item.messageId, item.path)
      }
    }
  }
}
