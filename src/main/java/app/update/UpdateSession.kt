package app.update

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.StateFlow
import ui.actions.resultToastTask

/** The screens' handle on the self-update: the prompt's buttons and the manual check. */
class UpdateSession(private val manager: UpdateController) {
    val state: StateFlow<UpdateState> get() = manager.state

    /** Whether this build updates itself, so the settings offer the manual check. */
    fun isUpdateEnabled(): Boolean = manager.isEnabled()

    /** The manual check from the settings: checks, then toasts its verdict. */
    suspend fun checkAndToast(context: Context) = resultToastTask(this, context)

    suspend fun verify(): update.UpdateState = when (manager.checkForUpdate()) {
        CheckResult.UP_TO_DATE -> update.UpdateState.UpToDate
        CheckResult.UPDATE_AVAILABLE -> update.UpdateState.NewerVersionAvailable
        CheckResult.FAILED -> update.UpdateState.Available
    }

    /** Starts the offered download. */
    fun confirm() = manager.startDownload()

    /** Hides an optional update for a day; a forced one stays. */
    fun dismiss() = manager.snooze()

    fun retry() = manager.startDownload()

    fun cancel() = manager.cancelDownload()

    /** Installs the downloaded APK from [activity], or opens the permission screen first. */
    fun installApk(activity: Activity) = manager.install(activity)

    /** Publishes a decision now and refreshes the config in the background. */
    fun refresh() = manager.refresh()
}
