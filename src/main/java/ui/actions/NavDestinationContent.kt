/*
 * Renders one of two navigation destinations, chosen by kind, inside an animated content scope.
 * Kind 0 builds an OnboardingViewModel through OnboardingViewModelFactory and gives
 * OnboardingScreen a StateCheck built from username, stateHolder and the navigator. Other kinds
 * read peerUsername from the back-stack entry, build a ConversationViewModel through
 * ContainerFactory, and pass ConversationScreen the view model, navigation callbacks and the two
 * untyped constructor values. Both branches resolve their view model from the nearest
 * ViewModelStoreOwner inside a replaceable group. Each branch wraps its work in trace events only
 * while tracing is active.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package ui.actions

import composables.ComposableContent2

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
import app.chat.ConversationScreen
import app.chat.ConversationViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyCreationExtras
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.navigation.NavActions
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation.NavShortcuts
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingViewModel
import ui.main.PasteBarState
import app.actions.ActionLambda as StateCheck
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Kind 0 renders onboarding and needs username as a String and stateHolder as a
 * MutableState<Boolean>. Any other kind renders a conversation and needs them as PasteBarState and
 * PasteAction. A wrong type for the kind throws at the cast.
 */
public class NavDestinationContent(
    public val appHolder: AppContainer,
    public val username: Any,
    public val stateHolder: Any,
    public val navigator: NavController,
    public val kind: Int,
) : ComposableContent2<AnimatedContentScope, NavBackStackEntry>(), @androidx.compose.runtime.Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val composer = currentComposer
        // The changed mask is fixed at 0 and used only as the trace argument; nothing here
        // compares inputs to skip recomposition.
        val changed = 0
        when (kind) {
            0 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1482027856, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous> (CcNavGraph.kt:173)")
                }
                val factory = OnboardingViewModelFactory(appHolder)
                // Resolve the view model from the current ViewModelStoreOwner
                composer.startReplaceableGroup(1729797275)
                // A destination composed outside any ViewModelStoreOwner fails here instead of
                // building an unscoped view model.
                val owner = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Owners with a default factory supply their own creation extras, such as
                // saved-state access; other owners get the empty extras.
                val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyCreationExtras
                // viewModel returns the instance already stored in the owner for this class, so
                // the factory only runs the first time this destination is shown for that owner.
                val viewModel: ViewModel = viewModel(OnboardingViewModel::class, owner, null, factory, extras)
                composer.endReplaceableGroup()
                // Both casts are unchecked at runtime for the MutableState type argument, so only
                // a non-String username or a non-MutableState holder fails here.
                OnboardingScreen.render(viewModel as OnboardingViewModel, StateCheck(username as String, stateHolder as MutableState<Boolean>, navigator, 8))
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            else -> {
        if (isTraceInProgress()) {
            traceEventStart(1497596568, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous> (CcNavGraph.kt:255)")
        }
        // A missing argument bundle or key falls back to an empty string, and that string goes to
        // both the factory and ConversationScreen.
        val peerUsername = entry.arguments?.getString("peerUsername") ?: ""
        // The application context is passed, so the factory never receives the activity-bound
        // context of this composition.
        val appContext = composer.consume(LocalContext).applicationContext
        val factory = ContainerFactory(appHolder, peerUsername, appContext, 23)
        // Resolve the view model from the current ViewModelStoreOwner
        composer.startReplaceableGroup(1729797275)
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyCreationExtras
        // Same owner lookup as the onboarding branch, keyed by ConversationViewModel so an
        // existing conversation view model for this owner is reused.
        val created: ViewModel = viewModel(ConversationViewModel::class, owner, null, factory, extras)
        composer.endReplaceableGroup()
        val viewModel = created as ConversationViewModel
        // The three NavActions callbacks share the navigator and differ only by kind.
        ConversationScreen(
            peerUsername,
            viewModel,
            NavShortcuts(navigator, 8),
            NavActions(navigator, 6),
            NavActions(navigator, 7),
            NavActions(navigator, 8),
            username as PasteBarState,
            stateHolder as PasteAction,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
            }
        }
    }
}

/** The onboarding and conversation destinations (kinds 0 and 1). */
typealias OnboardingContent = NavDestinationContent
