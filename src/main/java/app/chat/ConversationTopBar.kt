/*
 * Draws the conversation screen's top app bar, with a contact header as the title and a back icon,
 * using the theme's top bar container color.
 */
package app.chat

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import app.nav.BackCallback
import app.nav.RouteCallback
import app.design.AppTheme
import app.navigation.NavActions
import app.navigation.NavShortcuts

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConversationTopBar(phase: Phase, onProfile: RouteCallback, title: String, onBack: BackCallback) {
    TopAppBar(
        title = { ContactHeaderContent(rememberUpdatedState((phase as? Phase.Normal)?.contact), onProfile, title) },
        navigationIcon = { ChatBackIcon(onBack = onBack) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.topBarContainer,
        ),
    )
}
