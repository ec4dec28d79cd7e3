/*
 * A private composable wrapper forwards every parameter, in the same order, to MessageRow;
 * modifier defaults to the bare Modifier.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.dao.DownloadStateInfo

@Composable
private fun MessageRowContent(
    msg: ThreadRow,
    up: Float?,
    file: Boolean,
    retryableFile: Boolean,
    readable: Boolean,
    shareable: Boolean,
    menu: GalleryCallbacks,
    onMenu: ActionLambda,
    onCopy: (ThreadRow) -> Unit,
    onEdit: (ThreadRow) -> Unit,
    onDelete: (ThreadRow) -> Unit,
    onShare: (ThreadRow) -> Unit,
    retryCount: Int,
    retrying: Boolean,
    onRetryShare: (ThreadRow, DownloadStateInfo?) -> Unit,
    onDismissMenu: (ThreadRow) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arguments are positional, so a reordering of MessageRow's parameters would silently swap
    // values of matching type, such as the several (ThreadRow) -> Unit callbacks.
    MessageRow(
        msg,
        up,
        file,
        retryableFile,
        readable,
        shareable,
        menu,
        onMenu,
        onCopy,
        onEdit,
        onDelete,
        onShare,
        retryCount,
        retrying,
        onRetryShare,
        onDismissMenu,
        modifier,
    )
}
