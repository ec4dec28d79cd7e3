package ui.actions

import android.content.Context
import android.widget.Toast
import app.torneno.android.R
import update.UpdateState
import app.update.UpdateSession

/**
 * Runs an update check and shows a one-shot Toast for the verdicts that have
 * a message.
 */
suspend fun resultToastTask(checker: UpdateSession, context: Context) {
    val toastRes = when (checker.verify()) {
        UpdateState.UpToDate -> R.string.pref_update_uptodate
        // Available gets no Toast here. Only UpToDate and NewerVersionAvailable have a message.
        UpdateState.Available -> null
        UpdateState.NewerVersionAvailable -> R.string.update_check_newer_version
    }
    if (toastRes != null) Toast.makeText(context, toastRes, Toast.LENGTH_SHORT).show()
}

/** [resultToastTask] as a coroutine block for a launch. */
class ResultToastTask(val checker: UpdateSession, val context: Context, completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resultToastTask(checker, context)
}
