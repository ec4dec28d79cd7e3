/*
 * Builds the main tabbed screen for one back stack entry. It reads the saved tab key, creates the
 * chat list and contacts ViewModels, and gives each tab a content lambda that wraps them. Tab
 * selection and add actions reach MainTabScaffold as NavActions and NavShortcuts objects.
 */
package ui.actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.actions.MainTabScaffold
import ui.main.PasteBarState
import app.torneno.account.AppContainer
import chatlist.ChatListViewModel
import app.actions.ContactViewModel
import app.navigation.NavActions
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation.NavShortcuts
import app.update.UpdateSession
import kotlinx.coroutines.CoroutineScope

/**
 * 主页：从 savedStateHandle 的 main_tab 恢复选中的 Tab，找不到时回到聊天 Tab。
 */
class MainTabScreen(
    val appState: AppContainer,
    val sharedPasteBar: PasteBarState,
    val pasteAction: PasteAction,
    val navigator: NavShortcuts,
    val navState: NavController,
    val coroutineScope: CoroutineScope,
    val context: android.content.Context,
    val settingsState: UpdateSession
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Collected as state, so writing a new main_tab value to this entry's savedStateHandle
        // recomposes the screen with that tab.
        val savedKey by entry.savedStateHandle.getStateFlow("main_tab", "chats").collectAsState()
        // Both ViewModels are scoped to the main entry, so they survive tab switches and are
        // cleared only when that entry leaves the back stack.
        val chatViewModel: ChatListViewModel = viewModel(entry, factory = ScreenViewModelFactory(appState, 1))
        val contactsViewModel: ContactViewModel = viewModel(entry, factory = ScreenViewModelFactory(appState, 0))
        val incomingRequestCount by contactsViewModel.incomingRequestCount.collectAsState()

        MainTabScaffold(
            selected = TabItemKind.entries.find { it.route == savedKey } ?: TabItemKind.Chats,
            onSelected = NavActions(navState, 2),
            onAdd = navigator,
            incomingRequestCount = incomingRequestCount.toInt(),
            pasteBarState = sharedPasteBar,
            pasteAction = pasteAction,
            chatsContent = { padding -> ScaffoldContentLambda(chatViewModel, navigator, navState, 0)(padding) },
            contactsContent = { padding -> PaddedScreenContent(contactsViewModel, navigator, navState, coroutineScope, appState, context, scope)(padding) },
            meContent = { padding -> ScaffoldContentLambda(appState, settingsState, navState, 1)(padding) }
        )
    }
}
