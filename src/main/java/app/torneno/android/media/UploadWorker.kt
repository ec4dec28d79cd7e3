package app.torneno.android.media

import app.torneno.account.AppContainer
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.torneno.android.R
import java.util.concurrent.CancellationException
import app.media.CancelledState
import media.CompletedState
import media.PendingState
import upload.MessageUploader

/**
 * Background runner for a pending message upload, identified by the `messageId`
 * input. Keeps retrying while the message is still pending and gives up once the
 * next retry would land more than six hours after the message was first sent.
 */
class UploadWorker(
    context: Context,
    params: WorkerParameters,
    private val target: () -> MessageUploader,
    private val now: () -> Long,
) : CoroutineWorker(context, params) {

    @Suppress("unused") // resolved by WorkManager's default factory
    constructor(context: Context, params: WorkerParameters) : this(
        context,
        params,
        { AppContainer.from(context).sendRecordBlock },
        { System.currentTimeMillis() },
    )

    override suspend fun doWork(): Result {
        // Without a message id there is nothing to upload, so the job fails and is not retried.
        val messageId = inputData.getString("messageId")
            ?: return Result.failure()
        val repo = target()
        val slot = try {
            repo.waitForSlot(messageId)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so that stopping the work is not reported as a failure.
            throw ce
        } catch (e: Exception) {
            // Fail instead of looping through WorkManager's default backoff.
            return Result.failure()
        }
        return when (slot) {
            is CancelledState -> Result.success()
            is CompletedState -> Result.success()
            is PendingState -> {
                // With no first-send time to measure age from, the work ends as done.
                val firstSentAt = repo.earliestSince(messageId) ?: return Result.success()
                val attempts = runAttemptCount
                // Doubles from 10 s per attempt (attempt 3 gives 80 s) and is capped at 5 h from
                // attempt 11. Counts of 20 or more skip the shift so a large count cannot overflow
                // the Long.
                val backoffMs = if (attempts < 20) minOf(10_000L shl attempts, 18_000_000L) else 18_000_000L
                val projectedNextRetryAt = now() + backoffMs
                // Age gate: keep retrying while the next attempt stays within six hours
                // of the first send, otherwise give up.
                if (projectedNextRetryAt - firstSentAt <= 21_600_000L) {
                    return Result.retry()
                }
                // Marks the message as abandoned, then reports success so WorkManager stops
                // rescheduling.
                repo.giveUp(messageId)
                Result.success()
            }
            else -> Result.success()
        }
    }

    /**
     * Silent, ongoing notification shown while this work runs in the foreground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val ctx = applicationContext
        val channelId = "media-upload"
        val nm = ctx.getSystemService(NotificationManager::class.java)
        // Runs on every call. Creating a channel that already exists does not reset user-changed
        // settings.
        nm!!.createNotificationChannel(
            NotificationChannel(channelId, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW),
        )
        val notification = NotificationCompat.Builder(ctx, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(ctx.getString(R.string.receive_processing))
            .setOngoing(true)
            .setSilent(true)
            .build()
        // Data-sync type is needed for foreground work on newer Android releases.
        return ForegroundInfo(24141, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }
}
