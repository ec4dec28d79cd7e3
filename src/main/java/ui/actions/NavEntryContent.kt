/*
 * Renders one of two navigation destinations, chosen by kind. Kind 0 reads fingerprintHex from the
 * back-stack entry, builds a ContactDetailsViewModel through its factory, and runs
 * ContactDeletedEffect as a launched effect keyed on that view model. It then shows ContactScreen
 * with callbacks, one of which receives a coroutine scope remembered for the composition. Other
 * kinds show the About screen for the configured share site. Its share dialog is driven by a
 * remembered Boolean state, which a remembered MutableStateSetter of kind 0 sets true and one of
 * kind 1 resets. Every remembered value is stored under its own group, so it is created once and
 * then returned on later recompositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package ui.actions

import composables.ComposableContent2

import about.AboutScreen
import app.pairing.ActionLambda
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import app.torneno.shared.config.AppConfig
import app.torneno.account.AppContainer
import dialogs.ShareAppDialog
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyCreationExtras
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation.NavEventHandler
import app.navigation.NavShortcuts
import app.actions.ContactScreen
import app.actions.ContactDetailsViewModel
import app.actions.ClickActionRunner as ScreenAction
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.coroutines.EmptyCoroutineContext

public class NavEntryContent(
    public val appHolder: AppContainer,
    public val navigator: NavController,
    public val kind: Int,
) : ComposableContent2<AnimatedContentScope, NavBackStackEntry>(), @androidx.compose.runtime.Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val composer = currentComposer
        val changed = 0
        when (kind) {
            0 -> {
        if (isTraceInProgress()) {
            traceEventStart(-1613753163, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous> (CcNavGraph.kt:336)")
        }
        // Without the argument, an empty string is used both for the view model factory and for
        // NavEventHandler.
        val id = entry.arguments?.getString("fingerprintHex") ?: ""
        val factory = ContactDetailsViewModelFactory(id, appHolder)
        // Resolve the view model from the current ViewModelStoreOwner
        composer.startReplaceableGroup(1729797275)
        // Composing this destination with no ViewModelStoreOwner in scope throws rather than
        // creating an unowned view model.
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Creation extras come from the owner when it offers defaults; otherwise the empty extras
        // are used.
        val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyCreationExtras
        val created: ViewModel = viewModel(ContactDetailsViewModel::class, owner, null, factory, extras)
        composer.endReplaceableGroup()
        // The cast holds because the lookup was keyed by ContactDetailsViewModel::class.java.
        val viewModel = created as ContactDetailsViewModel
        // Unlike the conversation destination, this branch keeps the full local context, not the
        // application context, for NavEventHandler.
        val context = composer.consume(LocalContext)
        // Coroutine scope remembered for the lifetime of this composition
        composer.startReplaceableGroup(773894976)
        composer.startReplaceableGroup(-492369756)
        // The first composition finds Composer.Empty and stores a new scope wrapper. Later
        // recompositions get that same wrapper back, so the coroutine scope is stable across
        // recompositions.
        var remembered = composer.rememberedValue()
        if (remembered == Composer.Empty) {
            // The canceller wrapper ties the scope to the composition, so coroutines started in it
            // are cancelled when this destination leaves composition.
            remembered = CompositionScopedCoroutineScopeCanceller(createCompositionCoroutineScope(EmptyCoroutineContext, composer))
            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceableGroup()
        val composableScope = (remembered as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()
        // Keyed on the view model, the effect starts once per view model instance and is restarted
        // only if a different instance is resolved.
        LaunchedEffect(viewModel, ContactDeletedEffect(viewModel, navigator, null))
        ContactScreen(
            viewModel,
            NavShortcuts(navigator, 2),
            ScreenAction(25, viewModel, navigator),
            NavEventHandler(composableScope, context, appHolder, id, 1),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
            }
            else -> {
        if (isTraceInProgress()) {
            traceEventStart(606980979, changed, -1, "app.torneno.android.navigation.CcNavGraph.<anonymous>.<anonymous> (CcNavGraph.kt:376)")
        }
        // This context is shared by the ShareSiteAction callbacks and the dialog's dismiss
        // handler.
        val siteContext = composer.consume(LocalContext)
        // Coroutine scope remembered for the lifetime of this composition
        composer.startReplaceableGroup(773894976)
        composer.startReplaceableGroup(-492369756)
        var remembered = composer.rememberedValue()
        if (remembered == Composer.Empty) {
            remembered = CompositionScopedCoroutineScopeCanceller(createCompositionCoroutineScope(EmptyCoroutineContext, composer))
            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceableGroup()
        val scope = (remembered as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()
        // The config value is cast to AppConfig, so a config holding any other type throws here.
        // The url is read once per composition and passed to every link action.
        val activeUrl = (appHolder.configRepository.config.value as AppConfig).shareSite
        composer.startReplaceableGroup(-333164807)
        // The dialog flag starts false and is kept across recompositions, so opening the dialog
        // survives later recompositions of the About screen.
        var stateValue = composer.rememberedValue()
        if (stateValue == Composer.Empty) {
            stateValue = mutableStateOf(false)
            composer.updateRememberedValue(stateValue)
        }
        val activeDialog = stateValue as MutableState<Any?>
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-333164633)
        // Remembering the setter means AboutScreen is given the same open-dialog lambda instance
        // on every recomposition.
        var showDialogValue = composer.rememberedValue()
        if (showDialogValue == Composer.Empty) {
            showDialogValue = MutableStateSetter(activeDialog, 0)
            composer.updateRememberedValue(showDialogValue)
        }
        val onShowDialog = showDialogValue as () -> Unit
        composer.endReplaceableGroup()
        // Kinds 0, 1 and 2 of ShareSiteAction open the source page, the site itself and the
        // privacy page, all built from the same activeUrl.
        AboutScreen(
            activeUrl,
            onShowDialog,
            ShareSiteAction(siteContext, activeUrl, 0),
            ShareSiteAction(siteContext, activeUrl, 1),
            NavShortcuts(navigator, 3),
            ShareSiteAction(siteContext, activeUrl, 2),
            false,
        )
        // The dialog is composed only while the flag is true. When cancel resets it to false, the
        // next recomposition drops the dialog.
        if (activeDialog.value as Boolean) {
            // Unlike the cancel setter, the dismiss handler is not remembered and is built anew
            // each time the dialog is composed.
            val dismissHandler = ActionLambda(1, scope, siteContext)
            composer.startReplaceableGroup(-333164139)
            // This remembered slot is inside the conditional branch, so the cancel setter is
            // created the first time the dialog appears.
            var cancelValue = composer.rememberedValue()
            if (cancelValue == Composer.Empty) {
                cancelValue = MutableStateSetter(activeDialog, 1)
                composer.updateRememberedValue(cancelValue)
            }
            val cancel = cancelValue as () -> Unit
            composer.endReplaceableGroup()
            ShareAppDialog(cancel, dismissHandler)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
            }
        }
    }
}

/** The contact and About destinations (kinds 0 and 1). */
typealias AboutContent = NavEntryContent
