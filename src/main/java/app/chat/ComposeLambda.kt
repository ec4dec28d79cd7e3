/*
 * Two private composable wrappers pass their arguments straight through, in the same order, to
 * MediaBubble and SealCard, adding no state, layout or checks of their own.
 */
package app.chat

import androidx.compose.runtime.Composable
import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo

@Composable
private fun MediaBubbleContent(
    msg: ChatMessage,
    rec: DownloadStateInfo?,
    style: AttachmentStyle,
    enabled: Boolean,
    onOpen: () -> Unit,
    onLongPress: () -> Unit,
) {
    MediaBubble(msg, rec, style, enabled, onOpen, onLongPress)
}

@Composable
private fun SealCardContent(
    msg: SealCard,
    title: String,
    enabled: Boolean,
    modifier: () -> Unit,
    onCopy: () -> Unit,
    onEdit: () -> Unit,
) {
    SealCard(msg, title, enabled, modifier, onCopy, onEdit)
}
