package app.chat

import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.design.AppTheme
import app.navigation.NavActions
import app.navigation.NavShortcuts

/**
 * App bar for a conversation: a contact header with the title, a back icon routed through onBack,
 * and a themed container colour.
 */
@Composable
internal fun ConversationTopBar(titleState: State<Boolean>, viewState: NavShortcuts, title: String, onBack: NavActions) {
    TopAppBar(
        title = { ContactHeaderContent(titleState = titleState, viewState = viewState, title = title) },
        navigationIcon = { ChatBackIcon(onBack = onBack) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors().topBarContainer,
        ),
    )
}
