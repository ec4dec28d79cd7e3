/*
 * Renders the contacts tab by passing the scaffold padding and the ViewModel to ContactScreen. It
 * also passes callback objects built from the navigation controller, coroutine scope, app
 * container and context. The AnimatedContentScope from the main route goes to ContactSuspendBlock.
 */
package ui.actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import ui.main.EffectLambda
import app.torneno.account.AppContainer
import app.actions.ContactScreen
import app.actions.ContactViewModel
import app.navigation.NavActions
import androidx.navigation.NavController
import app.navigation.NavShortcuts
import kotlinx.coroutines.CoroutineScope

/**
 * 联系人页内容，按 Scaffold 给出的 padding 排布。
 */
class PaddedScreenContent(
    val contactsViewModel: ContactViewModel,
    val navigator: NavShortcuts,
    val navState: NavController,
    val coroutineScope: CoroutineScope,
    val appState: AppContainer,
    val context: android.content.Context,
    val animatedScope: AnimatedContentScope
) {
    /**
     * Each call builds fresh callback objects; nothing here is remembered across recompositions.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) = ContactScreen(
        contactsViewModel, padding,
        NavActions(navState, 4),
        navigator,
        NavActions(navState, 5),
        EffectLambda(coroutineScope, appState, context, 6),
        ContactSuspendBlock(animatedScope, appState)
    )
}
