/*
 * Runs the scheduler's retry loop for one key, using the generation, start time and retry flag
 * fixed when the key was enqueued.
 */
package app.media

class DownloadRetry(
    private val scheduler: DownloadScheduler,
    private val key: MessageKey,
    private val generation: Int,
    private val startedAt: Long,
    private val isRetry: Boolean,
) {
    public final suspend operator fun invoke() {
        this.scheduler.retryLoop(this.key, this.generation, this.startedAt, this.isRetry)
    }
}
