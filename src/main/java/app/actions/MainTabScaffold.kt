package app.actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.torneno.design.MoyuTheme
import ui.actions.PasteAction
import ui.actions.TabItemKind
import ui.main.MainTabBar
import ui.main.PasteBarState
import ui.main.ScreenContent
import ui.main.TabTitle
import ui.main.TopBarActions

/**
 * The main screen's frame: the tab's title and actions on top, the paste bar and the tab bar (with
 * the contacts badge) below, and the selected tab's content, each tab keeping its own saved state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainTabScaffold(
    selected: TabItemKind,
    onSelected: NavActions,
    onAdd: NavShortcuts,
    incomingRequestCount: Int,
    pasteBarState: PasteBarState,
    pasteAction: PasteAction,
    chatsContent: @Composable (PaddingValues) -> Unit,
    contactsContent: @Composable (PaddingValues) -> Unit,
    meContent: @Composable (PaddingValues) -> Unit,
) {
    val tabStates = rememberSaveableStateHolder()
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { TabTitle(selected)() },
                actions = { TopBarActions(selected, onAdd)(this) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MoyuTheme.colors.topBarContainer),
            )
        },
        bottomBar = { MainTabBar(selected, pasteBarState, pasteAction, incomingRequestCount, onSelected)() },
    ) { inner ->
        ScreenContent(tabStates, selected, chatsContent, contactsContent, meContent)(inner)
    }
}
