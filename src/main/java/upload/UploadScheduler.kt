/*
 * Schedules media uploads as WorkManager unique work, one job per message, named "upload-" plus
 * the message id and tagged "media-upload". enqueueUpload holds a shared mutex while it reads the
 * job's current state and decides whether to replace it. enqueueAllUploads queries the pending ids
 * on the repository's dispatcher and then enqueues them one at a time. scheduleSelfHeal runs that
 * pass asynchronously through UploadSelfHealJob.
 */
package upload

import android.content.Context
import android.content.ContextWrapper

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.await
import androidx.work.workDataOf

import app.torneno.account.AppContainer
import app.torneno.android.media.UploadWorker

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import java.util.concurrent.TimeUnit

object UploadScheduler {
    /**
     * Every enqueueUpload call shares this lock, so within this process the state check and the
     * replace of one call cannot interleave with those of another call.
     */
    val lock = Mutex()

    /**
     * 兜底调用：在应用作用域中启动一次自愈，为仓库报告的每条消息重新排队上传任务。
     */
    fun scheduleSelfHeal(context: ContextWrapper) {
        val appContext = context.applicationContext
        // The job is launched in the container's scope rather than the caller's, and this method
        // returns immediately.
        AppContainer.from(appContext).scope.launch {
            UploadSelfHealJob(appContext).run()
        }
    }

    fun buildUploadRequest(messageId: String) =
        OneTimeWorkRequestBuilder<UploadWorker>()
            .setInputData(workDataOf("messageId" to messageId))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .addTag("media-upload")
            .build()

    fun uploadWorkName(messageId: String): String = "upload-$messageId"

    /**
     * uniqueWorkName and buildRequest return exactly what uploadWorkName and buildUploadRequest
     * return.
     */
    fun uniqueWorkName(messageId: String): String = uploadWorkName(messageId)

    fun buildRequest(messageId: String) = buildUploadRequest(messageId)

    suspend fun cancelUniqueUpload(context: Context, messageId: String) {
        WorkManager.getInstance(context)
            .cancelUniqueWork(uploadWorkName(messageId))
            .await()
    }

    suspend fun cancelAllUploads(context: Context) {
        val wm = WorkManager.getInstance(context)
        wm.cancelAllWorkByTag("media-upload").await()
        // After the cancellation, pruneWork removes the records of finished work.
        wm.pruneWork().await()
    }

    suspend fun enqueueUpload(context: Context, messageId: String) {
        lock.withLock {
            val wm = WorkManager.getInstance(context)
            // first() takes only the current snapshot of the job's infos. The list is empty when
            // no such work exists, and in that case a new request is enqueued.
            val existing = wm.getWorkInfosForUniqueWorkFlow(uploadWorkName(messageId)).first()
            // 正在运行、或刚排队还没尝试过的任务保持不动；其余情况替换成新任务
            if (existing.any {
                    it.state == WorkInfo.State.RUNNING ||
                        (it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 0)
                }
            ) return@withLock
            wm.enqueueUniqueWork(
                uploadWorkName(messageId),
                ExistingWorkPolicy.REPLACE,
                listOf(buildUploadRequest(messageId)),
            ).await()
        }
    }

    suspend fun enqueueAllUploads(context: Context, repo: app.media.ChannelRepository) {
        val pendingIds =
            kotlinx.coroutines.withContext(repo.dispatcher) {
                app.media.PendingUploadQueryJob(repo).run()
            }
        // Each id waits for the lock in turn, and an exception from one enqueue skips all the ids
        // after it.
        for (id in pendingIds) {
            enqueueUpload(context, id)
        }
    }
}
