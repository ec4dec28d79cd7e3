/*
 * Writes text to the system clipboard and checks whether the current clip holds text, turning
 * clipboard-service RuntimeExceptions into null or false. A successful copyToClipboard sets the
 * primary clip, stores that clip's description timestamp in the profile preferences, and then
 * signals on clipEvents. Collectors read those signals through the read-only clipSignals view.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import app.torneno.account.ProfileStore

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 把文本写入系统剪贴板，或预判剪贴板是否有可粘贴的文本。
 */
object ClipboardHelper {
    /**
     * With replay = 1, a collector that subscribes later still receives the most recent copy
     * signal. The extra buffer slot lets tryEmit succeed without suspending.
     */
    val clipEvents: MutableSharedFlow<Unit> = MutableSharedFlow(replay = 1, extraBufferCapacity = 1)

    val clipSignals: SharedFlow<Unit> = clipEvents.asSharedFlow()

    /**
     * Returns null when there is no clipboard service, no primary clip, or a stamp of zero or
     * less, so callers only ever see positive timestamps.
     */
    fun clipboardTimestamp(context: Context): Long? {
        return try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val stamp = cm?.primaryClipDescription?.timestamp
            if (stamp != null && stamp > 0) stamp else null
        } catch (_: RuntimeException) {
            null
        }
    }

    fun hasTextClip(context: Context): Boolean {
        return try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
            // A missing clip description gives null, which the comparison with true turns into
            // false.
            cm.primaryClipDescription?.hasMimeType("text/*") == true
        } catch (_: RuntimeException) {
            false
        }
    }

    fun saveConsumedStamp(context: Context, prefs: ProfileStore) {
        // When no timestamp is available nothing is written, so any stamp stored earlier is kept.
        val stamp = clipboardTimestamp(context) ?: return
        prefs.preferences.edit().putLong("paste_bar_consumed_stamp", stamp).apply()
    }

    fun copyToClipboard(context: Context, label: String?, text: String): Boolean {
        return try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: throw IllegalStateException("no clipboard service")
            cm.setPrimaryClip(ClipData.newPlainText(label, text))
            // Runs after setPrimaryClip, so the stamp it stores is the one belonging to the clip
            // just copied.
            saveConsumedStamp(context, ProfileStore(context.applicationContext))
            // The Boolean result of tryEmit is not checked, so the method returns true whether or
            // not the signal was accepted.
            clipEvents.tryEmit(Unit)
            true
        } catch (_: RuntimeException) {
            false
        }
    }

    @Volatile
    var consumeOnNextRefresh: Boolean = false
}
