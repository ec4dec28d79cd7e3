package upload

import android.content.Context
import android.util.Log

import app.torneno.account.AppContainer

import java.util.concurrent.CancellationException

/**
 * Self-heal: re-enqueues upload work for the message ids the channel repository reports;
 * cancellation propagates, other failures are only logged.
 */
class UploadSelfHealJob(private val context: Context) {

    suspend fun run() {
        try {
            // get container
            val container = AppContainer.from(context)
            UploadScheduler.enqueueAllUploads(context, container.channelRepository)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only the exception class name is logged, not its message.
            Log.w("Torneno", "upload self-heal failed: ${e.javaClass.simpleName}")
        }
    }
}
