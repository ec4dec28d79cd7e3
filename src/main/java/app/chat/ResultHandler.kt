/*
 * Copies part of a conversation message to the clipboard, with mode choosing the path. Mode 0
 * copies the resolved path or share text and, for outgoing messages, records and marks the copy.
 * Any other mode copies a text message's body and shows a copied toast.
 */
package app.chat

import android.content.Context
import app.torneno.account.FileAction
import app.pairing.ClipboardCopier
import app.ui.ToastMessage
import app.torneno.android.R

internal class ResultHandler(
    private val viewModel: ConversationViewModel,
    private val context: Context,
    private val mode: Int,
) : (ActivityResultData) -> Unit {
    override fun invoke(action: ActivityResultData) {
        when (mode) {
            0 -> {
                val copyToClipboard = ClipboardCopier(context, 5)
                val row = action.message
                // The share text is used when resolvePath gives null, and when both are null
                // nothing happens.
                val copiedText = viewModel.resolvePath(row) ?: row.shareText
                if (copiedText != null) {
                    if (!copyToClipboard.invoke(copiedText)) {
                        viewModel.errorState.tryEmit(ConversationViewModel.COPY_FAILED_MESSAGE)
                    } else if (row.direction != "out") {
                        viewModel.errorState.tryEmit(ConversationViewModel.NOT_OUTGOING_MESSAGE)
                    } else {
                        viewModel.prefs.record(FileAction.COPY)
                        viewModel.markCopied(row.id, row.peerUsername)
                    }
                }
            }
            else -> {
                val copyToClipboard = ClipboardCopier(context, 6)
                val row = action.message
                if (row.kind == "text") {
                    if (!copyToClipboard.invoke(row.body)) {
                        viewModel.errorState.tryEmit(ConversationViewModel.COPY_FAILED_MESSAGE)
                    } else {
                        viewModel.errorState.value = ToastMessage(R.string.common_copied)
                    }
                }
            }
        }
    }
}
