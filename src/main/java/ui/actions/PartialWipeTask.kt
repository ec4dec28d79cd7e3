package ui.actions

import android.content.Context
import android.content.Intent
import android.util.Log
import app.torneno.account.AppContainer
import app.torneno.android.MainActivity

/**
 * Partial wipe: clear the contacts store, close the live container, and
 * restart MainActivity as a fresh task.
 */
suspend fun partialWipeTask(context: Context, container: AppContainer) {
    // A failed wipe is only logged, so the container is still closed and the activity restarted.
    try {
        container.contacts.wipe()
    } catch (e: Throwable) {
        Log.w("Torneno", "partial wipe", e)
    }
    // Close and clear run under the AppContainer lock, so code that locks on it sees both or
    // neither.
    synchronized(AppContainer) {
        AppContainer.instance?.close()
        AppContainer.instance = null
    }
    context.startActivity(
        Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
    )
}

/** [partialWipeTask] as a coroutine block for a launch. */
class PartialWipeTask(val context: Context, val container: AppContainer, completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = partialWipeTask(context, container)
}
