/*
 * Emits the items of a message's dropdown menu inside a column. Which items appear depends on
 * whether the message is plain text with no download record, on the permission flags, and on
 * shareText. Every item first sets menuExpanded to false so the menu closes, then calls its
 * callback with the row. A cancel item ends the list in every case.
 */
package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo
import app.torneno.android.R

@Composable
internal fun ColumnScope.DropdownMenuContent(
    rec: DownloadStateInfo?,
    msg: ChatMessage,
    editable: Boolean,
    deletable: Boolean,
    shareable: Boolean,
    headerEditable: Boolean,
    onCopyHeader: (ThreadRow) -> Unit,
    row: ThreadRow,
    menuExpanded: MutableState<Boolean>,
    onEditHeader: (ThreadRow) -> Unit,
    onDeleteHeader: (ThreadRow) -> Unit,
    onShareHeader: (ThreadRow, DownloadStateInfo?) -> Unit,
    retryCount: Int,
    onDismiss: (ThreadRow) -> Unit,
) {
    // True only for a "text" message with no download record; any non-null rec makes it false.
    val textWithoutRecord = rec == null && msg.kind == "text"
    if (textWithoutRecord && editable) {
        // Copy and Edit need hasExtraActions as well, while Delete below is shown for every
        // editable plain-text message.
        if (hasExtraActions(msg)) {
            DropdownMenuItem(
                text = { Text(t(R.string.action_copy)) },
                onClick = {
                    menuExpanded.value = false
                    onCopyHeader(row)
                },
            )
            DropdownMenuItem(
                text = { Text(t(R.string.action_edit)) },
                onClick = {
                    menuExpanded.value = false
                    onEditHeader(row)
                },
            )
        }
        DropdownMenuItem(
            text = { Text(t(R.string.action_delete)) },
            onClick = {
                menuExpanded.value = false
                onDeleteHeader(row)
            },
        )
    } else if (textWithoutRecord) {
        // Non-editable plain text still gets Delete, but never Copy or Edit.
        DropdownMenuItem(
            text = { Text(t(R.string.action_delete)) },
            onClick = {
                menuExpanded.value = false
                onDeleteHeader(row)
            },
        )
    } else if (msg.shareText.orEmpty().isNotEmpty()) {
        // Messages with a record, or of another kind, get Edit only when shareText is neither null
        // nor empty.
        DropdownMenuItem(
            text = { Text(t(R.string.action_edit)) },
            onClick = {
                menuExpanded.value = false
                onEditHeader(row)
            },
        )
    }
    // The recipient and retry items need a record and both deletable and shareable.
    if (rec != null && deletable && shareable) {
        DropdownMenuItem(
            text = { Text(t(R.string.action_recipient)) },
            onClick = {
                menuExpanded.value = false
                onShareHeader(row, rec)
            },
        )
        if (headerEditable) {
            // Retry reuses onShareHeader but passes null instead of the record, so the callback
            // tells the two apart by that argument; the label appends the count, e.g. 3 gives "
            // (3)".
            DropdownMenuItem(
                text = { Text(t(R.string.action_retry_seal) + " ($retryCount)") },
                onClick = {
                    menuExpanded.value = false
                    onShareHeader(row, null)
                },
            )
        }
    }
    DropdownMenuItem(
        text = { Text(t(R.string.action_cancel)) },
        onClick = {
            menuExpanded.value = false
            onDismiss(row)
        },
    )
}
