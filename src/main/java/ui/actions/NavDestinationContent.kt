@file:Suppress("UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package ui.actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import common.ContainerFactory
import app.torneno.account.AppContainer
import conversation.ConversationScreen
import app.chat.ConversationViewModel
import extras.CreationExtras
import extras.EmptyCreationExtras
import app.navigation.NavActions
import app.navigation.NavBackStackEntry
import app.navigation.NavController
import app.navigation.NavShortcuts
import peers.PeerScreen
import peers.PeerViewModel
import profile.ProfileTarget
import screens.StateCheck
import viewmodel.LocalViewModelStoreOwner
import viewmodels.ViewModelLookup

/**
 * Kind 0 renders the peer list and needs username as a String and stateHolder as a
 * MutableState<Boolean>. Any other kind renders a conversation and needs them as ProfileTarget and
 * OpenProfileRequest. A wrong type for the kind throws at the cast.
 */
public class NavDestinationContent(
    public val appHolder: AppContainer,
    public val username: Any,
    public val stateHolder: Any,
    public val navigator: NavController,
    public val kind: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1482027856, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous> (CcNavGraph.kt:173)")
                }
                val factory: PeerViewModelFactory = PeerViewModelFactory(appHolder)
                // Resolve the view model from the current ViewModelStoreOwner
                composer.startReplaceableGroup(1729797275)
                // Throws when no ViewModelStoreOwner is in scope.
                val owner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Owners without a default factory get empty extras.
                val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyCreationExtras
                val viewModel: ViewModel = ViewModelLookup.viewModel(PeerViewModel::class.java, owner, factory, extras, composer)
                composer.endReplaceableGroup()
                PeerScreen.render(viewModel as PeerViewModel, StateCheck(username as String, stateHolder as MutableState<Boolean>, navigator, 8), composer, 8)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            else -> {
        if (isTraceInProgress()) {
            traceEventStart(1497596568, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous> (CcNavGraph.kt:255)")
        }
        // A missing "peerUsername" argument becomes an empty string. That empty name still reaches
        // both the factory and the screen.
        val peerUsername = entry.arguments?.getString("peerUsername") ?: ""
        // The application context, not the activity's, goes to the factory, so nothing built from
        // it holds the activity.
        val appContext = composer.consume(LocalContext).applicationContext
        val factory = ContainerFactory(appHolder, peerUsername, appContext, 23)
        // Resolve the view model from the current ViewModelStoreOwner
        composer.startReplaceableGroup(1729797275)
        val owner = LocalViewModelStoreOwner.getCurrent(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyCreationExtras
        val created: ViewModel = ViewModelLookup.viewModel(ConversationViewModel::class.java, owner, factory, extras, composer)
        composer.endReplaceableGroup()
        val viewModel = created as ConversationViewModel
        ConversationScreen.render(
            peerUsername,
            viewModel,
            NavShortcuts(navigator, 8),
            NavActions(navigator, 6),
            NavActions(navigator, 7),
            NavActions(navigator, 8),
            username as ProfileTarget,
            stateHolder as OpenProfileRequest,
            composer,
            64,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
            }
        }
    }
}
