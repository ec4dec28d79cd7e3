package ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import clipboard.ClipboardHelper

/**
 * Paste Bar state holder. Tracks whether a prompt offering to paste the clipboard
 * content should show.
 *
 * 可见性：剪贴板里有文本，且其时间戳（[ClipboardHelper.clipboardTimestamp]）
 * 不等于已消费时间戳。
 */
class PasteBarState(val probe: AppContextHolder) {
    val visible: MutableState<Boolean> = mutableStateOf(value = false)

    fun refresh() {
        val ctx = probe.appContext
        // Apply a consume that was requested before this refresh.
        if (ClipboardHelper.consumeOnNextRefresh) {
            ClipboardHelper.consumeOnNextRefresh = false
            ClipboardHelper.saveConsumedStamp(ctx, probe.localStore)
        }
        val hasText = ClipboardHelper.hasTextClip(probe.appContext)
        val stamp = ClipboardHelper.clipboardTimestamp(probe.appContext)
        val prefs = probe.localStore.preferences
        // Checking contains keeps "nothing consumed" (null) apart from a saved stamp of 0, so a
        // clip stamped 0 still counts as fresh.
        val consumedStamp = if (prefs.contains("paste_bar_consumed_stamp")) {
            prefs.getLong("paste_bar_consumed_stamp", 0L)
        } else {
            null
        }
        // A clip without a stamp never shows the bar.
        val freshClip = stamp != null && stamp != consumedStamp
        visible.value = hasText && freshClip
    }

    /** Stores the current clipboard stamp as consumed and hides the bar. */
    fun consume() {
        ClipboardHelper.saveConsumedStamp(probe.appContext, probe.localStore)
        visible.value = false
    }

}
