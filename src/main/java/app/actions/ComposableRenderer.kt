/*
 * Stores one of fourteen composable calls as a no-argument composable. Kind picks the callee, and
 * the two captured slots, first and second, are cast to its parameter types when invoke runs.
 * Kinds 0 to 12 each name a distinct callee, and any other kind falls through to
 * MediaViewer.ViewerCloseButton. Callers build it with the primary constructor or with the
 * secondary one, which fixes the kind for the color picker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import composables.ComposableContent0

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import animation.SplashOverlay
import animation.SplashState
import app.chat.MediaBubbles
import app.chat.MediaViewer
import app.chat.ThreadRow
import app.torneno.shared.model.Contact
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.onboarding.OnboardingSections
import app.onboarding.OnboardingUiState
import app.onboarding.OnboardingViewModel
import app.pairing.PairingHost
import app.update.UpdateDialog
import app.update.UpdateState
import colorpicker.ColorPickerPanel
import handlers.StringHandler
import lists.ListEffects
import settings.settingsGroup

/** Re-invokes the composable selected by [kind] with the captured arguments. */
class ComposableRenderer(
    private val changedBits: Int,
    private val first: Any?,
    private val kind: Int,
    private val second: Any?
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {

    /**
     * Fixes kind 7; the Function1 lands in first and the Function0 in second.
     */
    constructor(first: Function1<*, *>, second: Function0<*>, changedBits: Int) :
        this(changedBits, first, 7, second)

    @Composable
    override operator fun invoke() {
        when (kind) {
            0 -> ContactItem(first as Contact, second as NavActions)
            1 -> ClearMessagesButton(first as Contact, second as CallbackAction)
            2 -> OnboardingSections.GenerateButton(
                first as OnboardingUiState, second as CallbackAction)
            3 -> OnboardingSections.OnboardingIcon(
                first as ImageVector, second as String)
            4 -> OnboardingSections.StepsContent(
                first as OnboardingViewModel, second as ActionLambda)
            5 -> PairingHost.PairingContent(
                first as NavActions, second as NavShortcuts)
            // second must be a composable lambda with a ColumnScope receiver, not a plain
            // Function0.
            6 -> settingsGroup(first as String, second as @Composable ColumnScope.() -> Unit)
            // Kind 7 passes the slots in reverse order, second then first, matching the panel's
            // parameter order.
            7 -> ColorPickerPanel.Panel(
                second as Function0<Unit>, first as Function1<Any?, Unit>)
            // The splash callback is a ClickActionRunner, so whatever kind it was built with
            // decides what the overlay triggers.
            8 -> SplashOverlay(first as SplashState, second as ClickActionRunner)
            9 -> UpdateDialog.Content(first as UpdateState, second as CallbackAction)
            10 -> ListEffects.ItemList(
                first as SnapshotStateList<*>, second as List<*>)
            11 -> MediaBubbles.retryBadge(first as ThreadRow, second as StringHandler)
            12 -> MediaViewer.VideoPlayerDialog(
                first as String, second as Function0<Unit>)
            else -> MediaViewer.ViewerCloseButton(
                first as Function0<Unit>, second as Modifier)
        }
    }
}
