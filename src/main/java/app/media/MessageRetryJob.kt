/*
 * Retries one message item through the scheduler, swallowing every failure except cancellation, so
 * a retry error never escapes into the calling coroutine.
 */
package app.media

import java.util.concurrent.CancellationException

internal class MessageRetryJob(private val scheduler: DownloadScheduler, private val key: MessageKey) {
    suspend operator fun invoke() {
        try {
            scheduler.retry(key.messageId, key.index)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are ignored; cancellation still propagates.
        }
    }
}
