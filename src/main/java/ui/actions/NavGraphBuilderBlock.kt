/*
 * Registers every destination of the navigation graph on a NavGraphBuilder, wiring each route to a
 * content wrapper built from the shared objects held in the constructor. Several wrappers serve
 * more than one route, told apart by their trailing kind number. Path and query arguments are
 * declared so the wrappers can read them from the back stack entry.
 */
package ui.actions

import androidx.compose.runtime.MutableState
import ui.main.PasteBarState
import app.torneno.account.AppContainer
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.navigation.NavShortcuts
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.scan.ScanContent
import app.update.UpdateSession
import kotlinx.coroutines.CoroutineScope

/**
 * 主导航图。
 *
 * Tab 是 "main" 的内部分支状态；对话是新的 composable route。
 */
class NavGraphBuilderBlock(
    val appState: AppContainer,
    val launchRoute: String,
    val launchHandled: MutableState<Boolean>,
    val navState: NavController,
    val sharedPasteBar: PasteBarState,
    val pasteAction: PasteAction,
    val navigator: NavShortcuts,
    val coroutineScope: CoroutineScope,
    val context: android.content.Context,
    val settingsState: UpdateSession
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraph: NavGraphBuilder) {
        // Onboarding receives launchRoute and launchHandled. The conversation route below reuses
        // OnboardingContent with kind 1 and different arguments.
        navGraph.composable("onboarding", content = { entry -> OnboardingContent(appState, launchRoute, launchHandled, navState, 0)(this, entry) })

        // A new MainTabScreen is built on each composition; its ViewModels are kept in the entry,
        // not in this wrapper.
        navGraph.composable(
            route = "main",
            content = { entry -> MainTabScreen(appState, sharedPasteBar, pasteAction, navigator, navState, coroutineScope, context, settingsState)(this, entry) }
        )

        navGraph.composable(
            route = "conversation/{peerUsername}",
            arguments = listOf(navArgument("peerUsername") { type = NavType.StringType }),
            content = { entry -> OnboardingContent(appState, sharedPasteBar, pasteAction, navState, 1)(this, entry) }
        )

        // role is a required path segment and id an optional query value that defaults to null, so
        // both pairing/initiator and pairing/resume-invite?id=abc match; DestinationContent turns
        // them into a sharing mode.
        navGraph.composable(
            route = "pairing/{role}?id={id}",
            arguments = listOf(
                navArgument("role") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType; nullable = true; defaultValue = null }
            ),
            content = { entry -> DestinationContent(appState, sharedPasteBar, navState, 0)(this, entry) }
        )
        navGraph.composable("pairingScan", content = { entry -> ScanContent(navState, 1)(this, entry) })

        // The contact route and the about route share AboutContent, with kinds 0 and 1.
        navGraph.composable(
            route = "contact/{fingerprintHex}",
            arguments = listOf(navArgument("fingerprintHex") { type = NavType.StringType }),
            content = { entry -> AboutContent(appState, navState, 0)(this, entry) }
        )

        // The recovery routes take shared content lambdas directly and need none of the
        // constructor's objects.
        navGraph.composable("recoveryExport", content = RecoveryScreens.export)
        navGraph.composable("about", content = { entry -> AboutContent(appState, navState, 1)(this, entry) })
        navGraph.composable("recoveryRestore", content = RecoveryScreens.restore)
    }
}
