/*
 * Shows the Chats tab from the view model's rows. It shows a centered empty state with add and
 * contacts buttons when there are no rows, and otherwise a lazy list whose items EffectLambda
 * fills.
 */
package conversation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.torneno.account.AppContainer
import app.torneno.android.R
import chatlist.ChatListViewModel
import ui.main.EffectLambda

/** The Chats tab: the threads, or, with none yet, a way to add a contact. */
object ConversationListScreen {
    @Composable
    fun render(
        viewModel: ChatListViewModel,
        padding: PaddingValues,
        openThread: NavActions,
        onAdd: NavShortcuts,
        openContacts: NavShortcuts,
    ) {
        // rows starts as an empty list (stateIn's initial value), so the empty state can also show
        // briefly before the first combine emits.
        val rows = viewModel.rows.collectAsState()
        // The summary-privacy setting hides the latest message's text in every row.
        val hideSummaries = AppContainer.from(LocalContext.current).myProfile.summaryPrivacy.collectAsState()
        // Reading rows.value here recomposes the screen when the list switches between empty and
        // non-empty.
        if (rows.value.isEmpty()) {
            Column(
                Modifier.fillMaxSize().padding(padding).testTag("convlist-empty"),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.chat_list_empty))
                // onAdd and openContacts are called only on click, not during composition.
                TextButton(onClick = { onAdd() }) { Text(stringResource(R.string.action_add)) }
                TextButton(onClick = { openContacts() }) { Text(stringResource(R.string.main_tab_contacts)) }
            }
        } else {
            // The "convlist" and "convlist-empty" test tags tell the two branches apart in UI
            // tests.
            LazyColumn(Modifier.fillMaxSize().padding(padding).testTag("convlist")) {
                // EffectLambda gets the states themselves rather than their values, along with
                // this LazyListScope, so it adds the rows as items of this list.
                EffectLambda(rows, openThread, hideSummaries)(this)
            }
        }
    }
}
