/*
 * Handles the outcome of a capture request that wrote into a URI held in shared Compose state. It
 * reads the pending URI once and then either hands it to a launched view-model job or removes the
 * file through the content resolver.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

// Kind 0 sends a captured video, kind 1 sends captured media as a picked item. When the
// capture was not confirmed, the pending file is deleted.
internal class MediaResultHandler(
    private val kind: Int,
    private val viewModel: ChatViewModel,
    private val context: Context,
    private val pendingUri: MutableState<Uri?>,
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        // Read once so every branch sees the same URI; a null URI means nothing was written, so
        // there is nothing to send and nothing to delete.
        val value = pendingUri.value
        when (kind) {
            0 -> {
                if (granted && value != null) {
                    // The send runs as a view-model job labelled for its purpose and tagged with
                    // SEND_ERROR, so this callback returns at once.
                    viewModel.launchJob("send captured video", ChatViewModel.SEND_ERROR) {
                        SendCapturedVideo(viewModel, value).run()
                    }
                } else if (value != null) {
                    context.contentResolver.delete(value, null, null)
                }
            }
            else -> {
                if (granted && value != null) {
                    // Wrapping the single URI in a list lets the capture reuse the same
                    // MediaImportTask path that gallery picks take.
                    val list = listOf(value)
                    if (list.isNotEmpty()) {
                        viewModel.launchJob("send picked media", ChatViewModel.SEND_ERROR) {
                            MediaImportTask(list, viewModel).run()
                        }
                    }
                } else if (value != null) {
                    context.contentResolver.delete(value, null, null)
                }
            }
        }
    }
}
