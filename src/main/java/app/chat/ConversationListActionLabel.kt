/*
 * A row-scoped composable that shows the conversation-list action string resource as centred text,
 * for use wherever row content is expected.
 */
package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.torneno.android.R

internal val ConversationListActionLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.conversation_list_action), textAlign = TextAlign.Center)
}
