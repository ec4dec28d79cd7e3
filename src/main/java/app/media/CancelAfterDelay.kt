/*
 * Waits 30 minutes, then asks the scheduler to cancel this key's retries, which takes effect only
 * if its generation is still current.
 */
package app.media

import kotlinx.coroutines.delay

class CancelAfterDelay(
    private val scheduler: DownloadScheduler,
    private val key: MessageKey,
    private val generation: Int,
) {
    public final suspend operator fun invoke() {
        delay(1_800_000L)
        this.scheduler.cancel(this.key, this.generation)
    }
}
