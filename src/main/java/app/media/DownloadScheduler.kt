/*
 * Keeps one retry run per message part in jobs, and stamps each run with a generation number so
 * that coroutines from a replaced run cannot tear down a newer one. enqueue replaces any existing
 * run for the key, adds the key to activeFlow, and launches two jobs in scope: a retry loop and a
 * 30-minute canceller. retryLoop waits on a backoff schedule and asks checker whether the part
 * still needs work. If it does, the loop runs and joins another attempt. cancel stops both jobs
 * and removes the key from activeFlow, while stopIfCurrent only drops the entry and the canceller.
 */
package app.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class DownloadScheduler(
    private val clock: () -> Long,
    private val scope: CoroutineScope,
    private val download: suspend (String?, Int?) -> Boolean,
    private val checker: suspend (String?, Int?) -> Boolean,
) {
    companion object {
        /**
         * Waits in ms between attempts: 10 s, 20 s, 30 s, then 60 s for every later attempt,
         * because retryLoop clamps the index to the last entry.
         */
        val retryDelays: List<Long> = listOf(
            10_000L,
            20_000L,
            30_000L,
            60_000L,
        )
    }

    /** Runs one download attempt for a part. */
    suspend fun retry(messageId: String, index: Int): Boolean = download(messageId, index)

    private var restored: Boolean = false
    /**
     * Goes up on every enqueue, and each launched pair of jobs keeps its own value, so cancel and
     * stopIfCurrent ignore calls from runs that have been superseded.
     */
    private var generation: Int = 0
    private val jobs: MutableMap<MessageKey, DownloadJobs> = LinkedHashMap()
    /**
     * Holds the keys with a run in progress; it is replaced by a new set on each change, so
     * collectors of activeFlow see every add and remove.
     */
    private val activeState: MutableStateFlow<Set<MessageKey>> = MutableStateFlow(emptySet())
    public final val activeFlow: StateFlow<Set<MessageKey>>
        get() = activeState.asStateFlow()

    /**
     * When isRetry is set, one attempt runs immediately before any waiting. In every case, checker
     * returning false ends the loop through stopIfCurrent.
     */
    public final suspend fun retryLoop(key: MessageKey, generation: Int, startTime: Long, isRetry: Boolean) {
        if (isRetry) {
            scope.launch { MessageRetryJob(this@DownloadScheduler, key).invoke() }.join()
            if (!this.checker(key.messageId, key.index)) {
                this.stopIfCurrent(key, generation)
                return
            }
        }
        var attempt = 0
        while (true) {
            // Worked example: attempts 0 to 3 wait 10, 20, 30 and 60 s; attempt 4 and every later
            // one reuse index 3, so they wait 60 s.
            val index = min(attempt, retryDelays.lastIndex)
            attempt++
            val elapsed = this.clock() - startTime
            // Never wait past the 30-minute window that started with the first attempt.
            delay(max(0L, min(retryDelays[index], 1_800_000L - elapsed)))
            // If 29.5 minutes have already elapsed, the 60 s wait is cut to 30 s, and this check
            // then fires and cancel also clears the key from activeFlow.
            if (this.clock() - startTime >= 1_800_000L) {
                cancel(key, generation)
                return
            }
            if (!this.checker(key.messageId, key.index)) {
                this.stopIfCurrent(key, generation)
                return
            }
            // Each attempt is launched in scope and joined, so checker runs only after the attempt
            // has finished.
            scope.launch { MessageRetryJob(this@DownloadScheduler, key).invoke() }.join()
            if (!this.checker(key.messageId, key.index)) {
                this.stopIfCurrent(key, generation)
                return
            }
        }
    }

    /**
     * The generation match stops a canceller or loop left over from an older enqueue from removing
     * a newer run; when called from retryLoop, this cancels the loop's own job.
     */
    public final fun cancel(key: MessageKey, generation: Int) {
        val ti = this.jobs.get(key)
        if (ti != null && ti.id == generation) {
            this.jobs.remove(key)
            ti.retry.cancel(null)
            ti.cancelAfter.cancel(null)
            this.activeState.update { it - key }
        }
    }

    /**
     * Called from retryLoop when the part no longer needs work; it leaves the retry job to return
     * by itself and does not change activeFlow.
     */
    public final fun stopIfCurrent(key: MessageKey, generation: Int) {
        val ti = this.jobs.get(key)
        if (ti != null && ti.id == generation) {
            this.jobs.remove(key)
            ti.cancelAfter.cancel(null)
        }
    }

    /**
     * Enqueues each saved (messageId, index) pair with checkConfirmation set, so each restored
     * loop starts with an immediate attempt.
     */
    public final fun restore(list: List<Pair<String, Int>>) {
        this.restored = true
        for (pair in list) {
            enqueue(MessageKey(pair.first, pair.second), true)
        }
    }

    public final fun enqueue(key: MessageKey, checkConfirmation: Boolean) {
        // Removing the old entry first means that a repeat enqueue restarts both the backoff and
        // the 30-minute window.
        val existing = this.jobs.remove(key)
        if (existing != null) {
            existing.retry.cancel(null)
            existing.cancelAfter.cancel(null)
        }
        this.activeState.update { it + key }
        // The pre-increment gives the first run generation 1.
        val id = ++this.generation
        val startedAt = this.clock()
        val cancelAfter = scope.launch { CancelAfterDelay(this@DownloadScheduler, key, id).invoke() }
        val job = scope.launch { DownloadRetry(this@DownloadScheduler, key, id, startedAt, checkConfirmation).invoke() }
        // A loop job that is already inactive right after launch, for example because scope is
        // cancelled, gets no entry, and its canceller is cancelled as well.
        if (job.isActive) {
            this.jobs.put(key, DownloadJobs(id, job, cancelAfter))
        } else {
            cancelAfter.cancel(null)
        }
    }
}

/** The retry loop's job. */
val DownloadJobs.retry: kotlinx.coroutines.Job get() = primaryTask

/** The job that ends the retries after 30 minutes. */
val DownloadJobs.cancelAfter: kotlinx.coroutines.Job get() = secondaryTask
