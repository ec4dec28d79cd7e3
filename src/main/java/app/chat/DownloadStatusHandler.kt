/*
 * Reconciles the pending download key with the status of the matching row, either marking a
 * download in progress, publishing the local path or dropping the key.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Applies the download state of the pending item to the screen state.
internal class DownloadStatusHandler(
    private val isDownloading: MutableState<Boolean>,
    private val pendingKey: MutableState<String?>,
    private val items: State<List<ThreadRow>>,
    private val localPath: MutableState<String?>,
) {
    fun handle() {
        val key = pendingKey.value ?: return
        val info = items.value.firstOrNull { it.key == key }?.item
        when (info?.status) {
            "downloading" -> isDownloading.value = true
            "ready" -> {
                localPath.value = info?.path
                pendingKey.value = null
            }
            "failed" -> if (isDownloading.value) {
                pendingKey.value = null
            }
            "awaiting", "expired", "corrupt", null -> pendingKey.value = null
            else -> {}
        }
    }
}
