/*
 * Suspends until prepare succeeds for the message, re-checking on each wakeup for that id, then
 * processes it as a job.
 */
package app.media

import kotlinx.coroutines.flow.first

class WaitForUploadSlot(private val repo: ChannelRepository, private val messageId: String) {
  suspend operator fun invoke(): Describable {
    while (!repo.prepare(messageId)) {
      repo.wakeups().first { it == messageId }
    }
    return repo.runJob(messageId) {
      repo.processMessage(messageId)
    }
  }
}
