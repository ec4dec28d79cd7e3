/*
 * Bundles the arguments for ConversationScreen in a class, so the screen can be shown through a
 * single call with no arguments.
 */
package app.chat

import androidx.compose.runtime.Composable
import app.navigation.NavActions
import app.navigation.NavShortcuts
import ui.actions.PasteAction
import ui.main.PasteBarState

class ConversationScreenWrapper(
    private val conversationId: String,
    private val viewModel: ConversationViewModel,
    private val shortcuts: NavShortcuts,
    private val primaryActions: NavActions,
    private val secondaryActions: NavActions,
    private val tertiaryActions: NavActions,
    private val conversationState: PasteBarState,
    private val snackbarHostState: PasteAction
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional and three of them share the NavActions type, so reordering
        // the fields or the parameters would still compile but would wire the wrong actions.
        ConversationScreen(
            conversationId,
            viewModel,
            shortcuts,
            primaryActions,
            secondaryActions,
            tertiaryActions,
            conversationState,
            snackbarHostState
        )
    }
}
