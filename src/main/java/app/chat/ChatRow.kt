package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.chat.dao.ChatMessage
import app.navigation.NavActions
import app.torneno.android.R

/** One thread of the chat list: the peer and its latest message, if any. */
data class ContactRowItem(val peerUsername: String, val displayName: String, val lastMessage: ChatMessage?)

/** A chat list row; with [hideSummary] the latest message's text is not shown. Tapping opens the thread. */
@Composable
fun ChatRow(item: ContactRowItem, hideSummary: Boolean, onOpen: NavActions) {
    val message = item.lastMessage
    ListItem(
        headlineContent = { Text(item.displayName.ifEmpty { item.peerUsername }) },
        supportingContent = when {
            message == null -> null
            hideSummary -> { { Text(stringResource(R.string.chat_summary_hidden)) } }
            else -> { { Text(if (message.kind == "text") message.body else "[" + message.kind + "]", maxLines = 1, overflow = TextOverflow.Ellipsis) } }
        },
        modifier = Modifier.clickable { onOpen(item.peerUsername) }.testTag("convlist-row-" + item.peerUsername),
    )
}
