/*
 * Declares the updater's surface: a state flow to observe, calls that refresh, snooze, start,
 * cancel or install a download, and a suspending check that returns a CheckResult.
 */
package app.update

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.StateFlow

/** The self-update API that the screens use. */
interface UpdateController {
    val state: StateFlow<UpdateState>
    fun refresh()
    fun isEnabled(): Boolean
    fun install(activity: Activity)
    fun needsInstallPermission(context: Context): Boolean
    fun snooze()
    fun startDownload()
    fun cancelDownload()
    fun consumeSkipFlag(): Boolean
    suspend fun checkForUpdate(): CheckResult
}
